/*
 * Back-key handler for PrivacyWebDialog. While its WebView has history, Back moves back one page
 * and the key is consumed. Once there is no history, releasing Back dismisses the dialog. Other
 * keys and repeated Back events fall through.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalbezo.gp.utils.LogUtil;

final class PrivacyBackKeyListener implements android.content.DialogInterface.OnKeyListener {

	PrivacyBackKeyListener(com.zalbezo.gp.ui.PrivacyWebDialog dialog) {
		owner = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (owner.webView != null && owner.webView.canGoBack()) {
                // Down and up both come here: one page back per press, on key up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    owner.webView.goBack();// 返回前一个页面
                }
				return true;
			}
            if (event.getAction() == KeyEvent.ACTION_UP) {
                LogUtil.d("postCountPayTask");
				owner.dialog.dismiss();
			}
		}
		// Returning false leaves the event to the dialog's default key handling.
		return false;
	}

	final com.zalbezo.gp.ui.PrivacyWebDialog owner;
}
