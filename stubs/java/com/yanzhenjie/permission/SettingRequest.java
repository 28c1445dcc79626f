// Stand-in for AndPermission (runtime().setting()): start(code) opens the app's details screen in
// the system settings (Settings.ACTION_APPLICATION_DETAILS_SETTINGS) with startActivityForResult, so
// the host's onActivityResult hears the code when the user comes back.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class SettingRequest {
    private final Activity activity;

    SettingRequest(Activity activity) {
        this.activity = activity;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
