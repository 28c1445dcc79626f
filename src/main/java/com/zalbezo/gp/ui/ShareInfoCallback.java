/*
 * Handles the HTTP answer to UIShareLayout's share request. A response body is logged and passed,
 * with the layout, to UIShareLayout.parseShareInfo. A failed call only shows the network-error
 * toast.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

/**
 * Result of the share request made by UIShareLayout.
 */
final class ShareInfoCallback implements HttpCallback {
    final UIShareLayout layout;

    ShareInfoCallback(UIShareLayout uiShareLayout) {
        this.layout = uiShareLayout;
    }

    @Override
    public final void onSuccess(String response) {
        // A null body is logged as the text null instead of throwing.
        LogUtil.d("facebook share response:" + String.valueOf(response));
        UIShareLayout.parseShareInfo(this.layout, response);
    }

    @Override
    public final void onFailure(Call call, Exception e, int i) {
        // A failure only shows a toast; the share layout stays open.
        Toast.makeText(this.layout.activity, MResource.getIdByName(this.layout.activity, "string", "network_error"), Toast.LENGTH_SHORT).show();
    }
}
