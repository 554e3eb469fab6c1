/*
 * Hook that returns a rewritten URL from a URL, its params and a POST flag.
 */
package com.ss.android.common.http;

import java.util.List;

public interface UrlProcessor {

    public String processUrl(String url, List<Object> params, boolean postMethod);
}
