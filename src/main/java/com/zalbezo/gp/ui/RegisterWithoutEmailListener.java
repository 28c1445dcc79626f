/*
 * Button handler for a prompt raised by RegisterDialog: it dismisses that prompt first and then
 * hands control back to the owner's register().
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

final class RegisterWithoutEmailListener implements android.content.DialogInterface.OnClickListener {

	RegisterWithoutEmailListener(com.zalbezo.gp.ui.RegisterDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Registers without an email, using the username and password already read.
		dialog.dismiss();
		owner.register();
	}

    final com.zalbezo.gp.ui.RegisterDialog owner;
}
