// Stand-in for AndPermission (what runtime() returns): a permission request or the settings screen.
package com.yanzhenjie.permission;

import android.app.Activity;

public final class RuntimeOption {
    private final Activity activity;

    RuntimeOption(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(activity);
    }
}
