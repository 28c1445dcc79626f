/*
 * Receives the server's answer to a Google login. On success it records the result, marks Google
 * as used, closes the main login dialog and reports the uid. On failure it reports code "401" and
 * leaves the dialog as it is.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.listener.GoogleLoginListener;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class GoogleAuthResultCallback implements GoogleLoginListener {
    final GoogleLoginCallback googleListener;

    GoogleAuthResultCallback(GoogleLoginCallback googleLoginCallback) {
        this.googleListener = googleLoginCallback;
    }

    @Override
    public void onSuccess(String uid, String isNew) {

        googleListener.loginDialog.onLoginResult(uid,isNew,"google");
        SharedPrefsUtil.put(LoginDialog2.activity,"isGoogleLogin","1");
        LoginDialog2.dialog.dismiss();

        LoginDialog2.loginListener.onLoginSuccessful(uid);
    }

    @Override
    public void onFailure() {
        LoginDialog2.loginListener.onLoginFailed("401");
    }
}
