/*
 * Handles an HTTP reply for UIInviteLayout: a body goes to the layout's static parseInviteInfo,
 * while a failure only shows a network-error toast and leaves the layout open.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

final class InviteCallback implements HttpCallback {
    final UIInviteLayout layout;

    InviteCallback(UIInviteLayout uiInviteLayout) {
        this.layout = uiInviteLayout;
    }

    @Override
    public final void onSuccess(String response) {
        UIInviteLayout.parseInviteInfo(this.layout, response);
    }

    @Override
    public final void onFailure(Call call, Exception e, int i) {
        Toast.makeText(this.layout.context, MResource.getIdByName(this.layout.context, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }
}
