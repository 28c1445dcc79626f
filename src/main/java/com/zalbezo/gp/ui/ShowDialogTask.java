/*
 * Runnable that shows the permission dialog; PermissionDialog posts it with a 1200 ms delay.
 */
package com.zalbezo.gp.ui;

final class ShowDialogTask implements Runnable {
    final PermissionDialog owner;

    ShowDialogTask(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void run() {
        owner.dialog.show();
    }
}
