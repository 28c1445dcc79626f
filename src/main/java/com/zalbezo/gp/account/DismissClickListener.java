/*
 * Closes the update dialog when its negative button is pressed. UpdateCheckCallback adds this
 * button only when the update isn't forced.
 */
package com.zalbezo.gp.account;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{
	
    private final UpdateCheckCallback parent;

	DismissClickListener(UpdateCheckCallback parent){
		this.parent = parent;
	}

    @Override
	public final void onClick(final DialogInterface dialogInterface, final int i){
		dialogInterface.dismiss();
	}

}
