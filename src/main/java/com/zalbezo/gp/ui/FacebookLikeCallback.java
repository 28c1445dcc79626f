/*
 * Handles an HTTP reply for UILikeLayout. A response body is logged and handed to the layout's
 * static parser. A failure shows a network-error toast on the layout's static context and then
 * closes the layout.
 */
package com.zalbezo.gp.ui;

import android.widget.Toast;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;

import okhttp3.Call;

final class FacebookLikeCallback implements HttpCallback {
    final UILikeLayout layout;

    FacebookLikeCallback(UILikeLayout uiLikeLayout) {
        this.layout = uiLikeLayout;
    }

    @Override
    public final void onSuccess(String response) {
        LogUtil.d("FACEBOOK_LIKE" + String.valueOf(response));
        UILikeLayout.parseLikeInfo(this.layout, response);
    }

    @Override
    public final void onFailure(Call call, Exception e, int i) {
        Toast.makeText(UILikeLayout.context, MResource.getIdByName(UILikeLayout.context, "string", "network_error"), Toast.LENGTH_SHORT).show();
        this.layout.dismiss();
    }
}
