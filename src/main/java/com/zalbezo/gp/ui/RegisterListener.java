/*
 * Receives the register dialog's outcome. A successful registration stores the login marker,
 * uploads device info and reports the user id to the game's listener as a login; backing out shows
 * the login dialog again.
 */
package com.zalbezo.gp.ui;

import com.zalbezo.gp.account.AccountManager;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class RegisterListener implements RegisterDialog.RegisterListener {
    final LoginDialog loginDialog;

    RegisterListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onRegisterSuccess(String username, String password, String userId) {
        SharedPrefsUtil.put(LoginDialog.activity, "isEyouLogin", "1");
        // Null or empty credentials are replaced with empty strings before the upload.
        if (ZalbeZoUtil.isNullOrEmpty(username)) {
            username = "";
        }
        if (ZalbeZoUtil.isNullOrEmpty(password)) {
            password = "";
        }
        AccountManager.getInstance().uploadDeviceInfo(LoginDialog.activity, loginDialog.gameId, username, password, userId);
        LoginDialog.loginListener.onLoginSuccessful(userId);
    }

    @Override
    public final void onBack() {
        LoginDialog.dialog.show();
    }
}
