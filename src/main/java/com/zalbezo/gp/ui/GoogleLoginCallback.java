/*
 * Handles the outcome of Google sign-in. A success passes the id token and email to the account
 * server, whose reply goes to GoogleAuthResultCallback. A failure shows the main login dialog
 * again with a toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.google.GoogleSignInHelper;
import com.zalbezo.gp.utils.MResource;

final class GoogleLoginCallback implements GoogleSignInHelper.SignInCallback {
    final LoginDialog2 loginDialog;

    GoogleLoginCallback(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onSignInSuccess(final String idToken, final String email) {

        AccountManager.getInstance().googleLogin(LoginDialog2.activity, idToken, email, new GoogleAuthResultCallback(this));
    }

    @Override
    public void onSignInFailure() {

        LoginDialog2.dialog.show();
        Toast.makeText(LoginDialog2.activity, MResource.getIdByName(LoginDialog2.activity,"string","link_error"), Toast.LENGTH_SHORT).show();
    }
}
