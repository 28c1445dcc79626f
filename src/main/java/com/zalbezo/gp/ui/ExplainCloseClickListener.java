/*
 * Click listener that dismisses the owner's dialog and leaves the ShareExplainDialog object itself
 * alone.
 */
package com.zalbezo.gp.ui;

import android.view.View;

/**
 * Close button of ShareExplainDialog.
 */
final class ExplainCloseClickListener implements View.OnClickListener {
    final ShareExplainDialog owner;

    ExplainCloseClickListener(ShareExplainDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
