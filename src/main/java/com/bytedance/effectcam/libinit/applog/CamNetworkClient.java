package com.bytedance.effectcam.libinit.applog;

import com.bytedance.common.utility.NetworkClient;

import java.io.IOException;

import javax.inject.Provider;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AppLog's network client, sending through the app's OkHttpClient. A URL without a scheme (the
 * event-verify host is kept so) gets https when forceHttps is set, else http.
 */
public class CamNetworkClient extends NetworkClient {
    public static volatile boolean forceHttps;

    private final Provider<OkHttpClient> mClientProvider;

    public CamNetworkClient(Provider<OkHttpClient> clientProvider) {
        mClientProvider = clientProvider;
    }

    @Override
    public String post(String url, byte[] body, String contentType) throws Exception {
        if (!url.contains("://")) {
            url = (forceHttps ? "https://" : "http://") + url;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse(contentType), body))
                .build();
        try (Response response = mClientProvider.get().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body() == null ? null : response.body().string();
        }
    }
}
