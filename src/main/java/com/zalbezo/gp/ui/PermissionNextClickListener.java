/*
 * Next button of PermissionDialog. If either storage permission is missing, it asks for both
 * through AndPermission, with GrantedAction and DeniedAction handling the outcome. If both are
 * already held, it dismisses the dialog right away.
 */
package com.zalbezo.gp.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.yanzhenjie.permission.AndPermission;

/**
 * Handles the "next" button by checking both storage permissions.
 */
final class PermissionNextClickListener implements View.OnClickListener {
    final PermissionDialog owner;

    PermissionNextClickListener(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onClick(View view) {
        int idx;
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        boolean anyDenied = false;
        // The bound 2 matches the array length. The break stops at the first missing permission;
        // for example, a missing write permission ends the loop at idx 0.
        for (idx = 0; idx < 2; idx++) {
            // -1 is PERMISSION_DENIED; one missing permission is enough to request both.
            if (ContextCompat.checkSelfPermission(owner.activity, permissions[idx]) == -1) {
                //没有
                anyDenied = true;
                break;
            }
        }
        if (anyDenied) {
            // Both permissions are requested together, even if only one was missing.
            AndPermission.with(owner.activity).runtime().permission(permissions).onGranted(new GrantedAction(owner)).onDenied(new DeniedAction(owner)).start();
        } else {
            owner.dismissDialog();
        }

    }
}
