/*
 * Receives the result of one request: the body text or the failure.
 */
package com.zalbezo.gp.utils;

import okhttp3.Call;

public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(Call call, Exception e, int id);
}
