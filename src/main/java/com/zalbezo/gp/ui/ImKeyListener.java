package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

final class ImKeyListener implements DialogInterface.OnKeyListener {
    final ImDialog owner;

    ImKeyListener(ImDialog owner) {
        this.owner = owner;
    }

    /**
     * Back first steps through web history, one page per press on key-up (action 1, ACTION_UP).
     * With no history left, key-up dismisses the dialog.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys and auto-repeats return false and get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        LogUtil.d("KEYCODE_BACK");
        if (this.owner.webView == null || !this.owner.webView.canGoBack()) {
            if (event.getAction() == 1) {
                LogUtil.d("postCountPayTask");
                this.owner.dismissDialog();
            }
            // Returning false also lets the dialog's own back handling run.
            return false;
        }
        // Down and up both come here: one page back per press, on key up.
        if (event.getAction() == 1) {
            this.owner.webView.goBack();
            LogUtil.d("KEYCODE_BACK2");
        }
        return true;
    }
}
