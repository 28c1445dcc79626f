/*
 * Drives a startup permission prompt: constructing it with an activity builds a non-cancelable
 * dialog and shows it after a 1.2 second delay. The next button gets a PermissionNextClickListener
 * holding this instance. The grant and denial actions in this package read and set its
 * package-visible fields, so the dialog, close button, AppDialogs and listener are shared state. A
 * grant ends in dismissDialog. A refusal leads to settingDialog, or to failDialog from
 * showFailDialog, which sends the user to system settings.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

public final class PermissionDialog {
    TextView closeButton;
    Dialog dialog;
    AppDialog exitDialog;
    AppDialog failDialog;
    AppDialog settingDialog;
    Activity activity;
    OnPermissionListener permissionListener;
    /**
     * Created when the field is initialized, so it already exists when initDialog attaches it to
     * the dialog.
     */
    DialogInterface.OnKeyListener keyListener = new PermissionBackKeyListener(this);
    private String[] permissions;


    /**
     * Builds no dialog; every field except keyListener stays null.
     */
    public PermissionDialog() {
    }

    public PermissionDialog(Activity activity, OnPermissionListener onPermissionListener, String[] permissions) {
        this.activity = activity;
        this.permissionListener = onPermissionListener;
        this.permissions = permissions;
        initDialog();
    }

    public PermissionDialog(Activity activity, OnPermissionListener onPermissionListener) {
        this.activity = activity;
        this.permissionListener = onPermissionListener;
        initDialog();
    }

    /**
     * Writes false under PermissionFail even when no dialog exists, then closes the dialog if
     * there is one.
     */
    public final void dismissDialog() {
        SharedPrefsUtil.put(this.activity, "PermissionFail", false);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }


    private void initDialog() {
        this.dialog = new Dialog(this.activity, MResource.getIdByName(this.activity, "style", "custom_dialog"));
        this.dialog.getWindow().getAttributes().windowAnimations = MResource.getIdByName(this.activity, "style", "dialogAnim");
        // The values 2 and 1 are SOFT_INPUT_STATE_HIDDEN and FEATURE_NO_TITLE.
        this.dialog.getWindow().setSoftInputMode(2);
        // The feature is requested before setContentView, as Android requires.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(MResource.getIdByName(this.activity, "layout", "dialog_permission_start"));
        this.dialog.setCancelable(false);
        this.dialog.setOnKeyListener(this.keyListener);
        this.exitDialog = new AppDialog(this.activity);
        ((TextView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "btn_next"))).setOnClickListener(new PermissionNextClickListener(this));
        this.closeButton = (TextView) this.dialog.findViewById(MResource.getIdByName(this.activity, "id", "btn_close"));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        // The show is posted 1200 ms later on a Handler for the constructing thread, which must
        // have a Looper.
        new Handler().postDelayed(new ShowDialogTask(this), 1200);
    }

    public final void showFailDialog() {
        this.failDialog = new AppDialog(this.activity).setTitle(this.activity.getString(MResource.getIdByName(this.activity, "string", "permission_title_permission_failed"))).setMessage(this.activity.getString(MResource.getIdByName(this.activity, "string", "permission_message_permission_failed"))).setPositiveButton(this.activity.getString(MResource.getIdByName(this.activity, "string", "permission_setting")), new SettingClickListener(this));
        this.failDialog.show();
    }

}
