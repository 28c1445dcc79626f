/*
 * Closes the permission dialog's main window when its close button is tapped, by dismissing the
 * owner's dialog.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final PermissionDialog owner;

    CloseClickListener(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
