/*
 * Forwards clicks on a CustomDialog's positive button to the builder's listener as
 * DialogInterface.BUTTON_POSITIVE (-1), after ClickUtil drops fast repeat clicks on the same view
 * id.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class BuilderClickListener implements android.view.View.OnClickListener {

	BuilderClickListener(com.zalbezo.gp.ui.CustomDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
        if (com.zalbezo.gp.utils.ClickUtil.isFastDoubleClick(v.getId()))
            return;
        builder.positiveListener.onClick(builder.dialog, -1);
	}

	final com.zalbezo.gp.ui.CustomDialog.Builder builder;
}
