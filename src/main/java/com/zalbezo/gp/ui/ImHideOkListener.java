/*
 * Handles ImHideDialog's OK button: it ignores clicks that ClickUtil reports as fast repeats,
 * otherwise disables the button and calls the builder's OK listener with -1
 * (DialogInterface.BUTTON_POSITIVE).
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.zalbezo.gp.utils.ClickUtil;

final class ImHideOkListener implements View.OnClickListener {
    final ImHideDialog.Builder owner;

    ImHideOkListener(ImHideDialog.Builder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (ClickUtil.isFastClick(v.getId())) {
        } else {
            this.owner.okButton.setClickable(false);
            this.owner.okListener.onClick(this.owner.dialog, -1);
        }
    }
}
