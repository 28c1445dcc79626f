/*
 * Receives the outcome of a password change started from PhonePasswordDialog. Both paths hide the
 * progress first. Success shows a toast, calls the owner's listener onClose, and only then
 * dismisses the dialog; errors show the server text.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.ChangePasswordListener;
import com.zalbezo.gp.utils.MResource;

final class EditResultCallback implements ChangePasswordListener
{
    final PhonePasswordDialog owner;

    EditResultCallback(PhonePasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        this.owner.hideProgress();
        Toast.makeText(this.owner.activity, MResource.getIdByName(this.owner.activity,"string","im_edit_ok"), 0).show();
        this.owner.listener.onClose();
        this.owner.dialog.dismiss();
    }

    @Override
    public final void onError(final String str) {
        this.owner.hideProgress();
        // String.valueOf turns a null message into the text "null", so the toast always gets a
        // string.
        Toast.makeText(this.owner.activity, String.valueOf(str), 0).show();
    }
}
