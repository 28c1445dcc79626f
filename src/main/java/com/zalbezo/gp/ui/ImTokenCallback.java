/*
 * Callback given to the IM token request that is also used as the close listener. On success it
 * opens BindPhoneDialog with the user centre's server, role and user ids. On failure it shows a
 * network error toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.listener.CloseListener;
import com.zalbezo.gp.listener.ImTokenListener;
import com.zalbezo.gp.utils.MResource;

/**
 * User centre "phone": once the IM token is granted, opens the bind-phone screen for this
 * server, role and user. The user centre stays open beneath it, so closing needs no action.
 */
final class ImTokenCallback implements ImTokenListener, CloseListener {
    final UserCenterDialog owner;

    ImTokenCallback(UserCenterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // The new BindPhoneDialog is not kept anywhere here, and this callback is passed in as its
        // close listener.
        new BindPhoneDialog(owner.activity, owner.serverId, owner.roleId, owner.uid, this);
    }

    @Override
    public final void onFailure() {
        Toast.makeText(owner.activity, MResource.getIdByName(owner.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing, so closing BindPhoneDialog leaves the user centre exactly as it was.
     */
    @Override
    public final void onClose() {
    }
}
