/*
 * Forwards the result of a GET request with parameters to the HttpCallback given at construction.
 * The body string goes to onSuccess, and the failed call, exception and id go unchanged to
 * onFailure.
 */
package com.zalbezo.gp.utils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * <pre>
 *     desc   : 公用的回调方法
 * </pre>
 */
final class GetParamsCallback extends StringCallback {
    final HttpCallback listener;

    GetParamsCallback(HttpCallback listener) {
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
