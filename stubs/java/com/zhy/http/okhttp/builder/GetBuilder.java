// Stand-in for okhttputils (com.zhy.http.okhttp.builder.GetBuilder): a GET request; params are
// appended to the URL as its query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Has no headers, tag or id setters, unlike okhttputils, so callbacks always get id 0.
 */
public final class GetBuilder {
    private String url;
    private Map<String, String> params;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        Request.Builder request = new Request.Builder().url(url).get();
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            request.url(query.build());
        }
        return new RequestCall(request.build());
    }
}
