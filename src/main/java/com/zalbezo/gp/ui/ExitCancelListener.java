/*
 * On click, dismisses only the exit prompt of the login dialog; the login screen itself stays up.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener {
    final LoginDialog2 loginDialog;

    ExitCancelListener(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
        loginDialog.exitDialog.dismiss();

    }
}
