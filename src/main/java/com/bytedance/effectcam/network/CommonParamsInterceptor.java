/*
 * Builds the common parameters fresh for every request, appends each one the URL lacks, then
 * forwards the rewritten request down the chain.
 */
package com.bytedance.effectcam.network;

import com.ss.android.common.applog.CommonParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds AppLog's common parameters (device id, aid, version, channel) to each request's query,
 * leaving those the request already carries.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // LinkedHashMap keeps the order in which CommonParams filled it, so the appended
        // parameters follow that order.
        Map<String, String> params = new LinkedHashMap<>();
        CommonParams.putCommonParams(params, true);
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A key already in the query wins. With "?aid=5", the aid from the common parameters
            // is not added.
            if (url.queryParameter(param.getKey()) == null) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
