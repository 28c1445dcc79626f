/*
 * When the forgot-password dialog reports back, the same static login dialog is shown again
 * unchanged.
 */
package com.zalbezo.gp.ui;

final class ForgetPasswordListener implements ForgetPasswordDialog.OnBackListener {
    final LoginDialog loginDialog;

    ForgetPasswordListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onBack() {
        LoginDialog.dialog.show();
    }
}
