/*
 * Static helpers that parse URL strings with android.net.Uri to read path segments and query
 * parameters, treating an empty or null string as having none. match() compares a URL against a
 * pattern piece by piece: scheme, host, path segments, and then query parameter names.
 */
package com.bytedance.effectcam.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UriUtils {
    /**
     * 获取当前url path的所有path segments
     *
     * @param url url
     * @return list of segments, not null
     */
    public static List<String> getPathSegments(String url) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(url)) {
            return list;
        }
        return Uri.parse(url).getPathSegments();
    }

    /**
     * 返回参数key对应的值
     *
     * @param url url
     * @param key key
     * @return queryParameter ,@Nullable
     */
    public static String getQueryParameter(String url, String key) {
        // An empty url gives "", but a parsed url that lacks the key gives null, so callers must
        // handle both.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return Uri.parse(url).getQueryParameter(key);
    }

    /**
     * 返回所有不为空的query参数名字
     *
     * @param url url
     * @return query参数名的map
     */
    public static Map<String, String> getQueryParameterNames(String url) {
        Map<String, String> map = new HashMap<>(0);
        if (TextUtils.isEmpty(url)) {
            return map;
        }

        Uri uri = Uri.parse(url);
        map = new HashMap<>();

        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            // Names with an empty value are skipped, so "?a=&b=1" yields {b=b}; each kept name is
            // mapped to itself.
            if (TextUtils.isEmpty(uri.getQueryParameter(key))) {
                continue;
            }
            map.put(key, key);
        }
        return map;
    }

    /**
     * 判断 url 和 regex 是否匹配
     *
     * @param url   url 支持"：xxx"的规则，代表匹配该 segment 即可
     * @param regex regex
     * @return 是否匹配
     */
    public static boolean match(String url, String regex) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(regex)) {
            return false;
        }
        Uri originUri = Uri.parse(url);
        Uri targetUri = Uri.parse(regex);

        // scheme
        if (!TextUtils.equals(originUri.getScheme(), targetUri.getScheme())) {
            return false;
        }
        // host
        if (!TextUtils.equals(originUri.getHost(), targetUri.getHost())) {
            return false;
        }
        // path
        List<String> originSegments = originUri.getPathSegments();
        List<String> targetSegments = targetUri.getPathSegments();
        // Segment counts must be equal, so "/a/b" never matches "/a", and a ':' wildcard cannot
        // absorb extra segments.
        if (originSegments.size() != targetSegments.size()) {
            return false;
        }
        for (int i = 0, size = originSegments.size(); i < size; i++) {
            // Only segments of the first argument are checked for a leading ':'. For example, url
            // "/user/:id" matches regex "/user/42", but not the other way round.
            String segment = originSegments.get(i);
            // 通配
            if (segment.startsWith(":")) {
                continue;
            }
            // 精准匹配
            if (!segment.equals(targetSegments.get(i))) {
                return false;
            }
        }
        // query,最简单判断，只匹配key
        Set<String> queryParameterKeys = originUri.getQueryParameterNames();
        if (queryParameterKeys == null) {
            //no query param
            return true;
        }
        if (queryParameterKeys.size() == 0) {
            return true;
        }
        Set<String> targetQueryParameterKeys = targetUri.getQueryParameterNames();
        Iterator<String> queryParameterKeyIterator = queryParameterKeys.iterator();
        Iterator<String> targetQueryParameterKeyIterator = targetQueryParameterKeys.iterator();
        while (queryParameterKeyIterator.hasNext()) {
            if (!targetQueryParameterKeyIterator.hasNext()) {
                return false;
            }
            String key = queryParameterKeyIterator.next();
            if (!TextUtils.equals(key, targetQueryParameterKeyIterator.next())) {
                return false;
            }
        }
        return true;
    }

}
