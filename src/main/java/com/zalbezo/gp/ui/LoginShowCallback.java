/*
 * Re-shows the main login dialog, hidden when native login opened, once that native dialog is
 * cancelled.
 */
package com.zalbezo.gp.ui;

final class LoginShowCallback implements LoginDialog.OnCancelListener {
    final LoginDialog2 loginDialog;

    LoginShowCallback(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onCancel() {
        LoginDialog2.showDialog();
    }
}
