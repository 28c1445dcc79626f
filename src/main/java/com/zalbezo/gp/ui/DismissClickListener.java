/*
 * Cancel action for RegisterDialog's email prompt: it only dismisses the dialog that reports the
 * click.
 */
package com.zalbezo.gp.ui;

import android.content.DialogInterface;

final class DismissClickListener implements
		android.content.DialogInterface.OnClickListener {

	DismissClickListener(com.zalbezo.gp.ui.RegisterDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final com.zalbezo.gp.ui.RegisterDialog owner;
}
