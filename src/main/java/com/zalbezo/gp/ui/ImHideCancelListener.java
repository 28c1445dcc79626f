/*
 * Handles ImHideDialog's cancel button: it ignores clicks that ClickUtil reports as fast repeats,
 * otherwise disables the button and calls the builder's cancel listener with -2
 * (DialogInterface.BUTTON_NEGATIVE).
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class ImHideCancelListener implements View.OnClickListener {
    final ImHideDialog.Builder owner;

    ImHideCancelListener(ImHideDialog.Builder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (ClickUtil.isFastClick(v.getId())) {
        } else {
            this.owner.cancelButton.setClickable(false);
            this.owner.cancelListener.onClick(this.owner.dialog, -2);
        }
    }
}
