/*
 * Click handler for the permission dialog: it dismisses the dialog, then opens the permission
 * settings with a request code chosen by the first listed permission.
 */
package com.zalbezo.gp;

import android.Manifest;
import android.view.View;

import java.util.List;

final class PermissionDialogClickListener implements View.OnClickListener {
    final EyouSDK sdk;
    final List permissions;

    PermissionDialogClickListener(EyouSDK sdk, List permissions) {
        this.sdk = sdk;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View view) {
        sdk.mMaterialDialog.dismiss();
        // Only the first entry is checked, so the list must not be empty: camera gives 301, record
        // audio gives 302, and anything else gives 300.
        if (permissions.get(0).equals(Manifest.permission.CAMERA)) {
            sdk.openPermissionSettings(301);
        } else if (permissions.get(0).equals(Manifest.permission.RECORD_AUDIO)) {

            sdk.openPermissionSettings(302);
        } else {
            sdk.openPermissionSettings(300);
        }
    }
}
