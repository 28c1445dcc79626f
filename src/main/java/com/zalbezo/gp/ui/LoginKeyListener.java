/*
 * Back-key handler for the login dialog. A back event normally reports cancel and dismisses the
 * dialog; when skipCancel is set, the event only clears the flag once.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoginKeyListener implements DialogInterface.OnKeyListener {
    final LoginDialog loginDialog;

    LoginKeyListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!loginDialog.skipCancel) {
                if (loginDialog.callback != null) {
                    loginDialog.callback.onCancel();
                }
                LoginDialog.dialog.dismiss();
            } else {
                loginDialog.skipCancel = false;
            }
        }
        // Returning false leaves the event unconsumed for the dialog's default handling.
        return false;
    }
}
