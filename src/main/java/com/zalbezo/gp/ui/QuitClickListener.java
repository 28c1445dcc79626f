/*
 * Quits the app from the exit prompt: closes the prompt and the main login dialog, then kills the
 * app's own process.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class QuitClickListener implements View.OnClickListener {
    final LoginDialog2 loginDialog;

    QuitClickListener(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
        loginDialog.exitDialog.dismiss();
        LoginDialog2.dialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
