/*
 * Starts asynchronous GET and POST requests through OkHttpUtils. Each result reaches the caller's
 * HttpCallback through a per-request adapter. Every method first checks the URL with
 * ZalbeZoUtil.isNullOrEmpty; on a match it only logs, and the listener is never called.
 */
package com.zalbezo.gp.utils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public final class HttpUtils {
    public static void postRequest(String url, HttpCallback listener) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
            return;
        }
        // A POST with no parameters; its result goes through PostCallback.
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new PostCallback(listener));
    }


    public static void postRequestWithParams(String url, Map<String, String> params, HttpCallback listener) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
            return;
        }
        // Only this path logs the raw response and errors, through PostLogCallback.
        OkHttpUtils.post()
                .params(params)
                .url(url)
                .build()
                .execute(new PostLogCallback(listener));
    }

    public static void getRequestWithParams(String url, HashMap<String, String> params, HttpCallback listener) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
            return;
        }
        // The parameters are passed to the request builder; the result goes through
        // GetParamsCallback.
        OkHttpUtils.get()
                .params(params)
                .url(url)
                .build()
                .execute(new GetParamsCallback(listener));
    }

    public static void getRequest(String url, HttpCallback listener) {
        if (ZalbeZoUtil.isNullOrEmpty(url)) {
            LogUtil.d("url is null");
            return;
        }
        OkHttpUtils.get().url(url).build().execute(new GetCallback(listener));
    }
}
