// Stand-in for the maker's network library QueryEncoder: encodes name/value pairs as a URL query.
package com.ss.android.network.http.util.encoding;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QueryEncoder {
    /** "a=1&b=x+y" for the pairs (a, 1) and (b, "x y"); a null value is written as empty. */
    public static String format(List<Pair<String, String>> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Pair<String, String> param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.first, charset)).append('=');
                if (param.second != null) {
                    sb.append(URLEncoder.encode(param.second, charset));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }
}
