// Stand-in for a helper of the maker's AppLog SDK: puts the common request parameters into a map.
package com.ss.android.common.applog;

import com.ss.android.common.AppContext;

import java.util.Map;

public class CommonParams {
    /** device_id, aid, version_name and channel; those not known yet are left out. */
    public static void putCommonParams(Map<String, String> params, boolean needCommK) {
        put(params, "device_id", AppLog.getDeviceId());
        put(params, "aid", AppLog.getAppId());
        AppContext appContext = AppLog.sAppContext;
        put(params, "version_name", appContext == null ? null : appContext.getVersion());
        put(params, "channel", AppLog.sChannel);
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
