/*
 * Handles the back key on a LoginDialog2. It rebuilds and shows the login's shared exit prompt,
 * except when the static nativeLoginPending flag is set; then it only clears the flag.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.MResource;

/**
 * Back key handler for the main login dialog.
 */
final class ExitPromptKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Holds the dialog whose exitDialog field is reused for every prompt.
     */
    final LoginDialog2 loginDialog;

    ExitPromptKeyListener(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    /**
     * nativeLoginPending and activity are static on LoginDialog2, so this listener reads the same
     * values whichever LoginDialog2 instance created it.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        //按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first event of a press reaches here. Right after native login opens, the
            // press just clears the flag, with no exit prompt.
            if(LoginDialog2.nativeLoginPending){
                // Clearing the flag here means only one back press is skipped each time the flag
                // is set.
                LoginDialog2.nativeLoginPending=false;
            }else{
                //退出dialog
                if (loginDialog.exitDialog != null) {
                    // The positive button keeps the user here and the negative one quits the app.
                    loginDialog.exitDialog.builder().setTitle(LoginDialog2.activity.getString(MResource.getIdByName(LoginDialog2.activity,"string","exit_login_tip")))
                            .setMessage(LoginDialog2.activity.getString(MResource.getIdByName(LoginDialog2.activity,"string","exit_login_message")))
                            .setPositiveButton(LoginDialog2.activity.getString(MResource.getIdByName(LoginDialog2.activity,"string","exit_login_positive_button")), new ExitCancelListener(loginDialog)).setNegativeButton(LoginDialog2.activity.getString(MResource.getIdByName(LoginDialog2.activity,"string","exit_login_negative_button")), new QuitClickListener(loginDialog));
                    // If exitDialog is null, nothing happens. builder() above already dismissed
                    // any earlier prompt, so only one is ever on screen.
                    loginDialog.exitDialog.show();
                }
            }

        }
        // Always returns false; the dialog is not cancelable, so it stays open.
        return false;
    }

}
