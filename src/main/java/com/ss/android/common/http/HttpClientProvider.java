/*
 * Forwards lookups of the shared HttpClient and UrlProcessor to static Api accessors without
 * caching.
 */
package com.ss.android.common.http;

import com.bytedance.ies.net.http.Api;

public class HttpClientProvider {

    public static HttpClient getHttpClient() {
        return Api.getHttpClient();
    }

    public static UrlProcessor getUrlProcessor() {
        return Api.getIProcesessUrl();
    }
}
