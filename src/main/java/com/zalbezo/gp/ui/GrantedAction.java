/*
 * On grant, it tells the listener of success if one is set, then calls dismissDialog, which also
 * writes false under PermissionFail.
 */
package com.zalbezo.gp.ui;

import com.yanzhenjie.permission.Action;

final class GrantedAction implements Action {
    final PermissionDialog owner;

    GrantedAction(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onAction(Object data) {
        if (owner.permissionListener != null) {
            owner.permissionListener.onSuccess();
        }
        owner.dismissDialog();
    }
}
