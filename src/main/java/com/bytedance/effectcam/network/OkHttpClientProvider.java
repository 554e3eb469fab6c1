/*
 * Provides one shared OkHttpClient per process through a double-checked singleton, built lazily
 * under the instance lock. Interceptor lists are copied when set, so later changes to the caller's
 * list have no effect. Clients already returned keep the chain they were built with. Both setters
 * return this, so they can be chained before the first get().
 */
package com.bytedance.effectcam.network;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's one OkHttpClient, built on first use with the interceptors it was given. Setting new
 * interceptors makes the next get() build a new client. Cookies are kept in the WebView's
 * CookieManager, where SessionIdGetterInterceptor and the web pages read them.
 */
public class OkHttpClientProvider implements Provider<OkHttpClient> {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile OkHttpClientProvider sInstance;

    private List<Interceptor> mNetworkInterceptors = Collections.emptyList();
    private List<Interceptor> mInterceptors = Collections.emptyList();
    private OkHttpClient mClient;

    private OkHttpClientProvider() {
    }

    public static OkHttpClientProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OkHttpClientProvider.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpClientProvider();
                }
            }
        }
        return sInstance;
    }

    public synchronized OkHttpClientProvider setExternalNetworkInterceptors(List<Interceptor> interceptors) {
        mNetworkInterceptors = new ArrayList<>(interceptors);
        mClient = null;
        return this;
    }

    public synchronized OkHttpClientProvider setExternalInterceptors(List<Interceptor> interceptors) {
        mInterceptors = new ArrayList<>(interceptors);
        mClient = null;
        return this;
    }

    @Override
    public synchronized OkHttpClient get() {
        if (mClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(new WebViewCookieJar());
            // Application interceptors see each call once, before redirects and retries; the
            // network interceptors below see each request actually sent.
            for (Interceptor interceptor : mInterceptors) {
                builder.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : mNetworkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
            mClient = builder.build();
        }
        return mClient;
    }

    private static class WebViewCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : cookies) {
                // Each cookie is written in its Set-Cookie text form under the response URL.
                cookieManager.setCookie(url.toString(), cookie.toString());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            String header = CookieManager.getInstance().getCookie(url.toString());
            if (header == null || header.isEmpty()) {
                return Collections.emptyList();
            }
            List<Cookie> cookies = new ArrayList<>();
            // getCookie returns "name=value" pairs joined by ';', so each trimmed piece is parsed
            // alone, and pieces that Cookie.parse rejects are skipped. Example: "a=1; b=2" yields
            // cookies a and b.
            for (String part : header.split(";")) {
                Cookie cookie = Cookie.parse(url, part.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    }
}
