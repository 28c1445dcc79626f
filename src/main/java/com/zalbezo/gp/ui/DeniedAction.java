/*
 * Handles a refused permission request for the owning PermissionDialog. If any refused permission
 * is marked never-ask-again, it shows the close button and the fail dialog that leads to system
 * settings. Otherwise it builds settingDialog, which explains the reason and offers resume and
 * exit buttons.
 */
package com.zalbezo.gp.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

final class DeniedAction implements Action {
    final PermissionDialog owner;

    DeniedAction(PermissionDialog permissionDialog) {
        owner = permissionDialog;
    }

    @Override
    public final void onAction(@NonNull Object data) {
        // data is cast to the list of refused permission names.
        List<String> permissions = (List) data;
        LogUtil.d("permissions" + String.valueOf(permissions));
        if (AndPermission.hasAlwaysDeniedPermission(owner.activity, permissions)) {
            if (owner.closeButton != null) {
                owner.closeButton.setVisibility(View.VISIBLE);
            }
            owner.showFailDialog();
            // Returning here keeps the explanation dialog from opening on top of the fail dialog.
            return;
        }
        owner.settingDialog = new AppDialog(owner.activity).
                setTitle(owner.activity.getString(MResource.getIdByName(owner.activity, 
                        "string", "permission_directions"))).
                setMessage(owner.activity.getString(MResource.getIdByName(owner.activity,
                        "string", "permission_reason"))).
                setPositiveButton(owner.activity.getString(MResource.getIdByName(owner.activity,
                        "string", "permission_resume")), new ResumeClickListener(this)).
                setNegativeButton(owner.activity.getString(MResource.getIdByName(owner.activity, 
                        "string", "exit_negative_button")), new ExitOnDeniedClick(this));
        owner.settingDialog.show();
    }
}
