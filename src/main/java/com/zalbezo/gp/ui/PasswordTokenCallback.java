/*
 * Callback given to the IM token request that is also used as the close listener. On success it
 * opens PhonePasswordDialog for the owner's uid. On failure it shows a network error toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.CloseListener;
import com.zalbezo.gp.listener.ImTokenListener;
import com.zalbezo.gp.utils.MResource;

/**
 * User centre "password": once the IM token is granted, opens the change-password screen for
 * this user. The user centre stays open beneath it, so closing needs no action.
 */
final class PasswordTokenCallback implements ImTokenListener, CloseListener {
    final UserCenterDialog owner;

    PasswordTokenCallback(UserCenterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // Only the uid is passed, while the bind-phone path also passes the server and role ids.
        new PhonePasswordDialog(owner.activity, owner.uid, this);
    }

    @Override
    public final void onFailure() {
        // The 'network_error' text is shown for any failure the token request reports.
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onClose() {
    }
}
