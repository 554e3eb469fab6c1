/*
 * Immutable pair of HTTP method and URL; EffectUtils.downloadEffect builds a GET one for the
 * network worker's download.
 */
package com.ss.android.ugc.effectmanager.common;

public class EffectRequest {
    private final String httpMethod;
    private final String url;

    public EffectRequest(String httpMethod, String url) {
        this.httpMethod = httpMethod;
        this.url = url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }
}
