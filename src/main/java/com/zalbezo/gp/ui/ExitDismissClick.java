/*
 * Cancels leaving by closing only the exit dialog; the app and the permission dialog stay as they
 * were.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class ExitDismissClick implements View.OnClickListener {
    final PermissionDialog owner;


    ExitDismissClick(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onClick(View view) {
        owner.exitDialog.dismiss();
    }
}
