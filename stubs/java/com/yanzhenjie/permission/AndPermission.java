// Stand-in for AndPermission (com.yanzhenjie.permission.AndPermission), a working replacement over
// Android's own permission API: with(activity).runtime().permission(..).onGranted(..).onDenied(..)
// .start() asks for the permissions not yet granted (see PermissionRequest), and
// runtime().setting().start(code) opens the app's settings screen for a result.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    public static PermissionOptions with(Activity activity) {
        return new PermissionOptions(activity);
    }

    /**
     * True when one of the denied permissions can no longer be asked for: the system shows no
     * rationale for it (the user chose "don't ask again", or policy forbids it).
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
