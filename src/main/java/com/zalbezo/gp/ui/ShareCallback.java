/*
 * Relays a Facebook share outcome for UIShareLayout: success goes to the layout's static
 * onShareSuccess, while cancel and error only show a short toast on the application context.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.facebook.FacebookHelper;

final class ShareCallback implements FacebookHelper.ShareListener {
    final UIShareLayout layout;

    ShareCallback(UIShareLayout uiShareLayout) {
        this.layout = uiShareLayout;
    }

    @Override
    public final void onSuccess() {
        UIShareLayout.onShareSuccess(this.layout);
    }

    @Override
    public final void onCancel() {
        Toast.makeText(this.layout.activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError() {
        Toast.makeText(this.layout.activity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
    }
}
