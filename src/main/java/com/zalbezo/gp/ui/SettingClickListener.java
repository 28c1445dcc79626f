/*
 * Closes the fail dialog and opens the app's system permission settings through AndPermission,
 * with request code 300 for the result that comes back.
 */
package com.zalbezo.gp.ui;

import android.view.View;

import com.yanzhenjie.permission.AndPermission;

final class SettingClickListener implements View.OnClickListener {
    final PermissionDialog owner;

    SettingClickListener(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onClick(View view) {
        owner.failDialog.dismiss();
        AndPermission.with(owner.activity).runtime().setting().start(300);
    }
}
