/*
 * Forwards a tap to the holder's positive listener as DialogInterface.BUTTON_POSITIVE (-1) on the
 * holder's dialog, and drops taps that ClickUtil reports as too fast a repeat on the same view id.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

/**
 * Positive button of UpdateDialog, with a double-click guard.
 */
final class DialogPositiveClick implements View.OnClickListener {
    final UpdateDialog.DialogHolder holder;

    DialogPositiveClick(UpdateDialog.DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        if (!ClickUtil.isFastDoubleClick(view.getId())) {
            this.holder.positiveListener.onClick(this.holder.dialog, -1);
        }
    }
}
