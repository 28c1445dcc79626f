/*
 * Forwards a tap to the holder's negative listener as DialogInterface.BUTTON_NEGATIVE (-2) on the
 * holder's dialog, and drops taps that ClickUtil reports as too fast a repeat on the same view id.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

/**
 * Negative button of UpdateDialog, with a double-click guard.
 */
final class DialogNegativeClick implements View.OnClickListener {
    final UpdateDialog.DialogHolder holder;

    DialogNegativeClick(UpdateDialog.DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            this.holder.negativeListener.onClick(this.holder.dialog, -2);
        }
    }
}
