/*
 * Key listener on a BbsDialog. The back key steps back through the dialog's web view history one
 * page per press, and closes the dialog once there is no history left.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

final class BbsBackKeyListener implements DialogInterface.OnKeyListener {
    final BbsDialog owner;

    BbsBackKeyListener(BbsDialog owner) {
        this.owner = owner;
    }

    /**
     * Same back handling as ImKeyListener, but for a BbsDialog owner. With no web history, key-up
     * calls close(). Both down and up then return false.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Held-key repeats are ignored, so a long press acts only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (this.owner.webView != null && this.owner.webView.canGoBack()) {
                // Down and up both come here: one page back per press, on key up.
                if (event.getAction() == 1) {
                    this.owner.webView.goBack();
                }
                return true;
            }
            // Action 1 is ACTION_UP, so the close happens on release and the press itself does
            // nothing.
            if (event.getAction() == 1) {
                LogUtil.d("postCountPayTask");
                this.owner.close();
            }
        }
        return false;
    }
}
