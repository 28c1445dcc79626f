/*
 * Back with a repeat count of zero dismisses RegisterDialog and calls its listener's onBack, the
 * same as its back button does. It returns false either way, so the key event is never marked as
 * consumed.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RegisterBackKeyListener implements android.content.DialogInterface.OnKeyListener {

	RegisterBackKeyListener(com.zalbezo.gp.ui.RegisterDialog dialog) {
		owner = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			owner.dialog.dismiss();
            owner.registerListener.onBack();
		}
		return false;
	}

	final com.zalbezo.gp.ui.RegisterDialog owner;
}
