/*
 * OkHttp interceptor that watches the WebView cookie store for a "sessionid=" cookie. It looks
 * only after the request has completed, and only when the request host equals the host in
 * HostConfig. It keeps the last seen value in an AtomicReference. When the value differs, it
 * forwards the new id to the SecuritySdk obtained from the injected provider. The response is
 * always returned unchanged.
 */
package com.bytedance.effectcam.security;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ss.android.ugc.effectmanager.common.HostConfig;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionIdGetterInterceptor implements Interceptor {
    Provider<SecuritySdk> mSecuritySdkProvider;

    /**
     * Cookie-name prefix including the "=", so substring after it yields just the value.
     */
    private static final String SESSION_ID = "sessionid=";

    /**
     * Last session id seen, null until the first match, so the first id found always triggers a
     * notification.
     */
    AtomicReference<String> mSessionId;

    public SessionIdGetterInterceptor(Provider<SecuritySdk> securitySdkProvider) {
        mSecuritySdkProvider = securitySdkProvider;
        mSessionId = new AtomicReference<>(null);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The chain proceeds before the cookie check, so cookies set by this very response can
        // already be visible.
        Response response = chain.proceed(request);

        CookieManager cookieManager = CookieManager.getInstance();
        HttpUrl hostHttpUrl = HttpUrl.parse(HostConfig.getHost());
        String requestHost = request.url().host();
        if (hostHttpUrl.host().equals(requestHost)) {
            String rawCookie = cookieManager.getCookie(requestHost);
            if (TextUtils.isEmpty(rawCookie) || !rawCookie.contains(SESSION_ID)) {
                return response;
            }

            // Example: "a=1; sessionid=abc; b=2" splits into three parts, and after trim the part
            // "sessionid=abc" gives "abc". If no part starts with the prefix, for example
            // "xsessionid=abc", the loop ends and the response is returned without a notification.
            String[] cookieArr = rawCookie.split(";");
            for (String c : cookieArr) {
                c = c.trim();
                if (c.startsWith(SESSION_ID)) {
                    String sessionId = c.substring(SESSION_ID.length());
                    // Swaps in the new id and compares it with the old one, so repeated responses
                    // that carry the same cookie notify only once.
                    if (!sessionId.equals(getAndSet(mSessionId, sessionId))) {
                        mSecuritySdkProvider.get().notifySessionChange(sessionId);
                    }
                    return response;
                }
            }
        }

        return response;
    }

    /**
     * Compare-and-set loop that returns the previous value. It retries whenever another thread
     * changes the reference between the get and the set.
     */
    String getAndSet(AtomicReference<String> atomicReference, String newValue) {
        for(; ;) {
            String old = atomicReference.get();
            if (atomicReference.compareAndSet(old, newValue)) {
                return old;
            }
        }
    }
}
