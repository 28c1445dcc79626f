/*
 * Reaches the first attempt's context and listener through the ServerUrlCallback it holds. Both
 * attempts therefore update the same ServerConfig singleton and report to one listener. On failure
 * it only logs the URL and calls no listener method.
 */
package com.zalbezo.gp.account;

import com.zalbezo.gp.utils.HttpCallback;
import com.zalbezo.gp.utils.LogUtil;

import okhttp3.Call;

/**
 * The second candidate base URL, tried after ServerUrlCallback's failed. Success makes it the base
 * URL; on failure there is no candidate left and baseUrl keeps its configured value.
 */
final class FallbackServerUrlCallback implements HttpCallback {

    private final ServerUrlCallback first;
    private final String url;

    FallbackServerUrlCallback(ServerUrlCallback first, String url) {
        this.first = first;
        this.url = url;
    }

    @Override
    public final void onFailure(final Call call, final Exception e, final int responseCode) {
        LogUtil.d("server url failed:" + url);
    }

    @Override
    public final void onSuccess(final String response) {
        LogUtil.d("response" + url);
        // The reply body is not examined; any successful request switches baseUrl to this address.
        ServerConfig.getInstance(first.context).baseUrl = url;
        first.listener.onSuccess();
    }

}
