/*
 * Handles the back key for the web dialog. Each press steps the WebView back one page while
 * history remains; otherwise releasing the key closes the dialog.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final WebCenterDialog owner;

    BackKeyListener(WebCenterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((owner.webView != null) && (owner.webView.canGoBack())) {
                // Down and up both come here: one page back per press, on key up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    owner.webView.goBack();
                }
                // Returning true for both down and up consumes the whole press, so the dialog's
                // own back handling cannot close it while history remains.
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                LogUtil.d("postCountPayTask");
                owner.dismiss();
            }
        }
        return false;
    }
}
