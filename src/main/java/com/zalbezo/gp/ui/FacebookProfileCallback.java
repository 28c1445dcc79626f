/*
 * Turns the Facebook Graph profile JSON into a UserInfo, adds the game id and client secret held
 * by the login dialog, and uploads it through AccountManager. A null object, as when the request
 * failed, uploads nothing.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.model.UserInfo;
import com.zalbezo.gp.utils.LogUtil;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginDialog2 loginDialog;

    FacebookProfileCallback(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onCompleted(
            JSONObject object,
            GraphResponse response) {
        if (object != null) {
            LogUtil.d("user========" + object);
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.setGameId( loginDialog.gameId);
            mUserInfo.setClientSecret(loginDialog.clientSecret);
            // The id is copied whatever it holds; each field below is set only when present.
            mUserInfo.setId(String.valueOf(object.optString("id")));
            // optString gives "" for a missing key and the text "null" for a JSON null value, so
            // both are tested before a field is set; e.g. "email": null leaves the email unset.
            String email = String.valueOf(object.optString("email"));
            if (!"null".equals(email) && !"".equals(email)) {
                mUserInfo.setEmail(email);
            }
            String firstName = String.valueOf(object.optString("first_name"));
            if (!"null".equals(firstName) && !"".equals(firstName)) {
                mUserInfo.setFirstName(firstName);
            }
            String gender = String.valueOf(object.optString("gender"));
            if (!"null".equals(gender) && !"".equals(gender)) {
                mUserInfo.setGender(gender);
            }
            String lastname = String.valueOf(object.optString("last_name"));
            if (!"null".equals(lastname) && !"".equals(lastname)) {
                mUserInfo.setLastName(lastname);
            }
            String link = String.valueOf(object.optString("link"));
            if (!"null".equals(link) && !"".equals(link)) {
                mUserInfo.setLink(link);
            }
            String locale = String.valueOf(object.optString("locale"));
            if (!"null".equals(locale) && !"".equals(locale)) {
                mUserInfo.setLocale(locale);
            }
            String name = String.valueOf(object.optString("name"));
            if (!"null".equals(name) && !"".equals(name)) {
                mUserInfo.setName(name);
            }
            String timezone = String.valueOf(object.optString("timezone"));
            if (!"null".equals(timezone) && !"".equals(timezone)) {
                mUserInfo.setTimezone(timezone);
            }
            // Booleans and numbers such as verified or timezone arrive here as text, e.g. true
            // becomes "true".
            String verified = String.valueOf(object.optString("verified"));
            if (!"null".equals(verified) && !"".equals(verified)) {
                mUserInfo.setVerified(verified);
            }
            String updatedTime = String.valueOf(object.optString("updated_time"));
            if (!"null".equals(updatedTime) && !"".equals(updatedTime)) {
                mUserInfo.setUpdatedTime(updatedTime);
            }

            LogUtil.d("facebook用户资料： " + mUserInfo);
            // This upload runs apart from the login request, which was already started without
            // waiting for this callback.
            AccountManager.getInstance().uploadUserInfo( LoginDialog2.activity, mUserInfo);
        }
    }
}
