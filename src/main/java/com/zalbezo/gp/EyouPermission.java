/*
 * Static gate over one Activity and one listener, both replaced by each init. init reports success
 * at once when both storage permissions are granted; otherwise it creates a PermissionDialog for
 * them and keeps it. The host must forward onActivityResult to this class. Only a result with
 * request code 300, while the dialog is still held and both permissions are now granted, dismisses
 * and clears the dialog and reports success, so success comes at most once per dialog.
 */
package com.zalbezo.gp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.ui.PermissionDialog;

/**
 * The start-up storage-permission gate: with both storage permissions held it reports success at once, otherwise
 * PermissionDialog asks for them. When the app's settings screen (request code 300) returns, it checks again.
 */
public final class EyouPermission {
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int SETTING_REQUEST = 300;

    private static Activity activity;
    private static OnPermissionListener listener;
    private static PermissionDialog dialog;

    private EyouPermission() {
    }

    public static void init(Activity act, OnPermissionListener onPermissionListener) {
        activity = act;
        listener = onPermissionListener;
        if (granted()) {
            listener.onSuccess();
            return;
        }
        // The dialog is kept so that onActivityResult can dismiss it later; it also receives the
        // listener.
        dialog = new PermissionDialog(act, onPermissionListener, STORAGE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTING_REQUEST || dialog == null || !granted()) {
            return;
        }
        dialog.dismissDialog();
        dialog = null;
        listener.onSuccess();
    }

    private static boolean granted() {
        for (String permission : STORAGE) {
            // One missing permission is enough to fail the check.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
