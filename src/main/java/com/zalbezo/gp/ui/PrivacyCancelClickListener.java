/*
 * Cancel button of PrivacyWebDialog: it stops the button from taking more clicks, then dismisses
 * the dialog.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class PrivacyCancelClickListener implements android.view.View.OnClickListener {

	PrivacyCancelClickListener(com.zalbezo.gp.ui.PrivacyWebDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
        owner.cancelButton.setClickable(false);
        owner.dialog.dismiss();
	}

	final com.zalbezo.gp.ui.PrivacyWebDialog owner;
}
