package com.bytedance.effectcam.network;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The React Native bridge's handle on the app's HTTP client.
 */
public class NetWorker {
    private final Provider<OkHttpClient> mClientProvider;

    public NetWorker(Provider<OkHttpClient> clientProvider) {
        mClientProvider = clientProvider;
    }
}
