/*
 * Continues a Facebook button tap after the Facebook SDK login finishes. On success it shows the
 * progress wheel and notes whether a current access token exists. It uploads the profile only on
 * the first Facebook login recorded in preferences, then calls loginToServer. An SDK error only
 * shows a toast.
 */
package com.zalbezo.gp.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.zalbezo.gp.facebook.FacebookHelper;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

final class FacebookLoginCheckCallback implements FacebookHelper.LoginListener {
    final LoginDialog2 loginDialog;

    FacebookLoginCheckCallback(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onSuccess() {

        loginDialog.showProgress();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        loginDialog.facebookLoggedIn = accessToken != null;
        LogUtil.d("enableButtons" + loginDialog.facebookLoggedIn);

        if (loginDialog.facebookLoggedIn) {

            // The flag defaults to true when unset and is cleared before the request is sent, so
            // the profile is fetched only once, even if that request fails.
            boolean isfbInfoFirst = (boolean) SharedPrefsUtil.get(LoginDialog2.activity, "isfbInfo", true);
            if (isfbInfoFirst) {
                //第一次用facebook登录就保存
                SharedPrefsUtil.put(LoginDialog2.activity, "isfbInfo", false);
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new FacebookProfileCallback(loginDialog));
                Bundle parameters = new Bundle();
                // These are the profile fields that FacebookProfileCallback reads when the
                // asynchronous Graph request completes.
                parameters.putString("fields", "id,name,first_name,last_name,link,email,gender,locale,timezone,verified,updated_time");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } else {
            Toast.makeText(LoginDialog2.activity, MResource.getIdByName(LoginDialog2.activity,"string","network_error"), Toast.LENGTH_SHORT).show();
        }

        // The server request starts right away and does not wait for the profile request.
        loginDialog.loginToServer();
    }

    @Override
    public void onError() {
        Toast.makeText(LoginDialog2.activity, "facebook error", Toast.LENGTH_SHORT).show();
    }
}
