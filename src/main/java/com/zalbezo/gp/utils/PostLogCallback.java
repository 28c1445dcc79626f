/*
 * Like the plain POST adapter, but writes each response body or error to the "HttpLog" debug tag
 * before forwarding it to the HttpCallback.
 */
package com.zalbezo.gp.utils;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

final class PostLogCallback extends StringCallback {
    final HttpCallback listener;


    PostLogCallback(HttpCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int id) {
        Log.d("HttpLog", "response:" + response);
        listener.onSuccess(response);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Errors are logged with the same "response:" prefix, using the exception's toString.
        Log.d("HttpLog", "response:" + e.toString());
        listener.onFailure(call, e, id);
    }
}
