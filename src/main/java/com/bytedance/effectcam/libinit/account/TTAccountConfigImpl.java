/*
 * Account SDK configuration that supplies an OkHttp-backed network layer and the backend host.
 * executeGet and executePost make blocking calls through a client taken from the provider on each
 * request. Responses with status 500 or above throw HttpResponseException. checkResponseException
 * then maps that exception to SDK error codes. host() returns the backend base URL without its
 * scheme prefix.
 */
package com.bytedance.effectcam.libinit.account;

import android.content.Context;
import android.util.Log;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.sdk.account.INetWork;
import com.ss.android.TTAccountConfig;
import com.ss.android.ugc.effectmanager.common.BackendUrls;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TTAccountConfigImpl implements TTAccountConfig {

    /**
     * A fresh get() on every request, so client reuse depends on the provider.
     */
    Provider<OkHttpClient> mOkHttpClientProvider;

    /**
     * Status 503 is mapped apart from other server errors in checkResponseException.
     */
    static final int SC_SERVICE_UNAVAILABLE = 503;
    Context mApplicationContext;

    public TTAccountConfigImpl(Provider<OkHttpClient> okHttpClientProvider, Context context) {
        mOkHttpClientProvider = okHttpClientProvider;
        mApplicationContext = context;
    }

    @Override
    public Context getApplicationContext() {
        return EffectApplication.getInstance();
    }

    @Override
    public INetWork getNetwork() {
        // A new INetWork object on each call; it holds no state of its own beyond the enclosing
        // provider.
        return new INetWork() {
            // maxLength is ignored. The call is synchronous, so keep it off the main
            // thread. A null body yields null.
            @Override
            public String executeGet(int maxLength, String url) throws Exception {
                Log.d("lqy", "executeGet: "+url);
                Request.Builder requestBuilder = new Request.Builder().get();
                Request okRequest = requestBuilder.url(url).build();
                Response response = mOkHttpClientProvider.get().newCall(okRequest).execute();
                // Any status of 500 or above throws before the body is read; the response is
                // closed either way.
                try {
                    throwIfServiceUnavailable(response);
                    ResponseBody body = response.body();
                    if (body == null) {
                        return null;
                    }
                    return body.string();
                } finally {
                    response.close();
                }
            }

            @Override
            public String executePost(int maxLength, String url, Map<String, String> map) throws Exception {
                Log.d("lqy", "executePost: "+url);
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Logs keys only, not their values.
                    Log.d("lqy", entry.getKey());
                    builder.add(entry.getKey(), entry.getValue());
                }
                requestBuilder.post(builder.build());
                Request request = requestBuilder.build();
                Response response = mOkHttpClientProvider.get().newCall(request).execute();
                try {
                    throwIfServiceUnavailable(response);
                    ResponseBody body = response.body();
                    if (body == null) {
                        return null;
                    }
                    return body.string();
                } finally {
                    response.close();
                }
            }

            @Override
            public int checkResponseException(Context context, Throwable throwable) {
                // A 503 HttpResponseException maps to -19, any other one to -16; all other
                // throwables give 0.
                if (throwable instanceof HttpResponseException) {
                    if (((HttpResponseException) throwable).getStatusCode() == SC_SERVICE_UNAVAILABLE) {
                        return -19;
                    }
                    return -16;
                }
                //返回其他，按照网络访问异常
                return 0;
            }
        };
    }

    @Override
    public String host() {
        String baseUrl = BackendUrls.getBaseUrl();
        HttpUrl url = HttpUrl.parse(baseUrl);
        String scheme = url.scheme();
        return baseUrl.replaceFirst(scheme + "://", "");
    }

    /**
     * Any status of 500 or above throws with the code and a null message, for example 502 carrying
     * 502; statuses below 500, including 404, fall through and their body is returned.
     */
    void throwIfServiceUnavailable(Response response) throws HttpResponseException {
        int statusCode = response.code();
        if (statusCode >= 500) {
            switch (statusCode) {
                case SC_SERVICE_UNAVAILABLE:
                    throw new HttpResponseException(statusCode, null);
                default:
                    throw new HttpResponseException(statusCode, null);
            }
        }
    }
}
