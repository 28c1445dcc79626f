/*
 * Handles the reply to a verification-code request from PhonePasswordDialog. Both paths hide the
 * owner's progress. Success stores the returned string in shared preferences under
 * PhonePasswordDialog.tokenKey and shows the sent toast; failure shows the server text.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.CodeResultListener;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPrefsUtil;

final class SendCodeCallback implements CodeResultListener
{
    final PhonePasswordDialog owner;

    SendCodeCallback(PhonePasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final String s) {
        this.owner.hideProgress();
        // The token is saved before the toast, so it is already stored when the user sees the
        // confirmation.
        SharedPrefsUtil.put(this.owner.activity, PhonePasswordDialog.tokenKey, s);
        Toast.makeText(this.owner.activity, MResource.getIdByName(this.owner.activity,"string","im_sendcode"), 0).show();
    }

    @Override
    public final void onFailure(final String s) {
        this.owner.hideProgress();
        Toast.makeText(this.owner.activity, String.valueOf(s), 0).show();
    }
}
