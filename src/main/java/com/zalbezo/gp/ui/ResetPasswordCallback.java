/*
 * Reports the outcome of the password-reset request to ForgetPasswordDialog's user with a short
 * toast built from the owner's activity.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.EmailListener;
import com.zalbezo.gp.utils.MResource;

/**
 * Result of the password-reset e-mail request: on success the screen closes back to the login
 * screen; on failure it stays open and shows the code.
 */
final class ResetPasswordCallback implements EmailListener {
    final ForgetPasswordDialog owner;

    ResetPasswordCallback(ForgetPasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "forget_password_sent"), Toast.LENGTH_SHORT).show();
        // close() runs only on success and only after the toast is queued; a failure never closes
        // the screen.
        owner.close();
    }

    @Override
    public final void onFailure(String code) {
        // The server's code is appended right after the localized prefix, so the toast reads as
        // the prefix followed by the code.
        String msg = owner.activity.getString(MResource.getIdByName(owner.activity, "string", "forget_password_fail")) + code;
        Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
