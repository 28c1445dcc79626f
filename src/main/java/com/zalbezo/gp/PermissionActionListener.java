/*
 * Action callback that forwards any invocation to OnPermissionListener.onSuccess and ignores the
 * content argument; with a null listener it does nothing.
 */
package com.zalbezo.gp;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.yanzhenjie.permission.Action;

final class PermissionActionListener implements Action {
    final EyouSDK sdk;
    final OnPermissionListener permissionListener;

    PermissionActionListener(EyouSDK sdk, OnPermissionListener permissionListener) {
        this.sdk = sdk;
        this.permissionListener = permissionListener;
    }

    @Override
    public final void onAction(Object content) {
        if (permissionListener != null)
            permissionListener.onSuccess();
    }
}
