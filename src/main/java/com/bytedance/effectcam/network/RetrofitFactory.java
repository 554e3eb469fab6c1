package com.bytedance.effectcam.network;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.common.Gsons;
import com.ss.android.ugc.effectmanager.common.HostConfig;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the app's OkHttpClient, with Gson bodies and RxJava 2 results whose requests run on
 * the io scheduler.
 */
public final class RetrofitFactory {
    private RetrofitFactory() {
    }

    /**
     * Against the selected host (HostConfig).
     */
    public static Retrofit create() {
        return create(HostConfig.getHost());
    }

    public static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClientProvider.getInstance(EffectApplication.getInstance()).get())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Gsons.getDefault()))
                .build();
    }
}
