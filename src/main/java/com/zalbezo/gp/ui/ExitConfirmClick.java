/*
 * Confirms leaving: closes the exit dialog, then kills the app's own process at once, so no later
 * lifecycle callbacks run.
 */
package com.zalbezo.gp.ui;

import android.view.View;

final class ExitConfirmClick implements View.OnClickListener {
    final PermissionDialog owner;

    ExitConfirmClick(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onClick(View view) {
        owner.exitDialog.dismiss();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
