/*
 * Handles the server's answer to a registration started by RegisterDialog. On success it shows a
 * toast, stores two preference flags, refreshes PayCacheUtil, dismisses the dialog and passes the
 * entered credentials on. On failure it stops the progress wheel and turns the reason code into a
 * toast, leaving the form open to try again.
 */
package com.zalbezo.gp.ui;

import android.view.View;
import android.widget.Toast;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.PayCacheUtil;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class RegisterResultListener implements com.zalbezo.gp.listener.RegisterListener {

    RegisterResultListener(com.zalbezo.gp.ui.RegisterDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onSuccess(String str) {
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "successful_registration"), Toast.LENGTH_SHORT).show();
        // Both flags are written on every success: flag1 set to true and flag2 set to false.
        SharedPrefsUtil.put(owner.activity, "flag1", Boolean.valueOf(true));
        SharedPrefsUtil.put(owner.activity, "flag2", Boolean.valueOf(false));
        // The instance is requested before the static update call, and the returned instance is
        // not kept.
        PayCacheUtil.getInstance();
        PayCacheUtil.update(owner.activity);
        // The wheel is not stopped on this path, because dismissing the dialog removes it from
        // view.
        owner.dialog.dismiss();
        // The server's success string is passed as the third, uid, argument.
        owner.registerListener.onRegisterSuccess(owner.username, owner.password, str);
    }

    @Override
    public final void onFailure(String reason) {
        // The wheel can be null when the layout has no progress_wheel view.
        if (owner.progressWheel != null) {
            owner.progressWheel.stopSpinning();
            owner.progressWheel.setVisibility(View.GONE);
        }
        LogUtil.d((new StringBuilder()).append("reason").append(reason).toString());
        // Codes are compared as strings: "101" username check failed, "102" program error, "103"
        // password check failed, "401" username already exists. Any other code shows the network
        // error text. A null reason throws here, because a string switch calls hashCode on it.
        switch (reason) {
            case "101":
                Toast.makeText(owner.activity,
                        MResource.getIdByName(owner.activity, "string", "username_verification_failure"),
                        Toast.LENGTH_SHORT).show();
                return;
            case "102":
                Toast.makeText(owner.activity,
                        MResource.getIdByName(owner.activity, "string", "program_error"),
                        Toast.LENGTH_SHORT).show();
                return;
            case "103":
                Toast.makeText(owner.activity,
                        MResource.getIdByName(owner.activity, "string", "password_verification_failure"),
                        Toast.LENGTH_SHORT).show();
                return;
            case "401":
                Toast.makeText(owner.activity,
                        MResource.getIdByName(owner.activity, "string", "username_already_exists"),
                        Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(owner.activity,
                        MResource.getIdByName(owner.activity, "string", "network_error"),
                        Toast.LENGTH_SHORT).show();
                return;
        }
    }

    final com.zalbezo.gp.ui.RegisterDialog owner;
}
