/*
 * Adds query parameters to a URL using Android's Uri builder.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import android.net.Uri;

import java.util.Map;

public class UrlUtils {
    /**
     * Appends the params, encoded, to the url's query.
     */
    public static String buildUrl(Map<String, String> params, String url) {
        // Existing query parameters are kept, and a key already present is appended again rather
        // than replaced.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
