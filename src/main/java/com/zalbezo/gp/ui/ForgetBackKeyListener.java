/*
 * Key listener that forwards the back key of ForgetPasswordDialog's Dialog to its close().
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the forgotten-password screen: closes it on the key press and reports onBack. The
 * login screen shown again swallows the key release through its skipCancel flag.
 */
final class ForgetBackKeyListener implements DialogInterface.OnKeyListener {
    final ForgetPasswordDialog owner;

    ForgetBackKeyListener(ForgetPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only an ACTION_DOWN with no repeat counts, so a held key closes the screen once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            owner.close();
        }
        // False is returned even after closing, so the event is never marked as consumed.
        return false;
    }
}
