// Stand-in for AndPermission (what AndPermission.with(activity) returns): chooses runtime permissions.
package com.yanzhenjie.permission;

import android.app.Activity;

public final class PermissionOptions {
    private final Activity activity;

    PermissionOptions(Activity activity) {
        this.activity = activity;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(activity);
    }
}
