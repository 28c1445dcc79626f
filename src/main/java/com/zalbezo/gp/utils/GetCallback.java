/*
 * Adapts the HTTP library's string callback to HttpCallback. A response body goes to onSuccess,
 * and an error goes to onFailure with its call and request id.
 */
package com.zalbezo.gp.utils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class GetCallback extends StringCallback {
    final HttpCallback listener;

    GetCallback(HttpCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        listener.onSuccess(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        listener.onFailure(call, e, id);
    }
}
