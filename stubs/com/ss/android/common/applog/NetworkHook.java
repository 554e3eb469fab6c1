// Stand-in for a helper of the maker's AppLog SDK: adds the common parameters to a URL; the network start hook.
package com.ss.android.common.applog;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkHook {
    /** Called when the network stack starts; the ids are made locally, so there is nothing to wait for. */
    public static void onTryInit() {
    }

    /** Appends each common parameter that the URL does not carry yet. */
    public static String addCommonParams(String url, boolean needCommK) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        CommonParams.putCommonParams(params, needCommK);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
