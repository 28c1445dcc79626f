/*
 * Makes Back on ImTvDialog hide the web view instead of closing the dialog: on the key-up of a
 * non-repeated Back it calls the listener's onClose and hideView. It returns true for every key,
 * so no key, Back included, reaches the dialog's own handling, and Back never cancels it.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

final class ImTvKeyListener implements DialogInterface.OnKeyListener {
    final ImTvDialog owner;

    ImTvKeyListener(ImTvDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return true;
        }
        LogUtil.d("KEYCODE_BACK");
        if (event.getAction() == 1) {
            if (this.owner.listener != null) {
                this.owner.listener.onClose();
            }

            this.owner.hideView();
        }
        return true;
    }
}
