// Stand-in for the maker's HTTP library Api: the registered HTTP client and URL processor; none is registered in this app.
package com.bytedance.ies.net.http;

import com.ss.android.common.http.HttpClient;
import com.ss.android.common.http.UrlProcessor;

public class Api {
    /** Null: no client is registered, so NetworkUtils sends nothing and returns null. */
    public static HttpClient getHttpClient() {
        return null;
    }

    /** Null: URLs go out unprocessed. */
    public static UrlProcessor getIProcesessUrl() {
        return null;
    }
}
