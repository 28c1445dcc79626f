/*
 * Click listener on GiftDialog's close text that only dismisses the owner's dialog.
 */
package com.zalbezo.gp.ui;

import android.view.View;

/**
 * Close button of GiftDialog.
 */
final class GiftCloseClickListener implements View.OnClickListener {
    final GiftDialog owner;

    GiftCloseClickListener(GiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
