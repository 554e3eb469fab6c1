// Stand-in for the maker's network library NetworkParams: holds the hooks that the network set-up registers.
package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

public class NetworkParams {
    private static volatile ApiProcessHook<?> sApiProcessHook;
    private static volatile MonitorProcessHook<?> sMonitorProcessHook;

    public interface ApiProcessHook<T> {
        void onTryInit();

        void putCommonParams(Map<String, String> params, boolean needCommK);

        String addRequestVertifyParams(String url, boolean needCommK, Object... objects);

        String addCommonParams(String url, boolean needCommK);

        void handleApiOk(String url, long time, T info);

        void handleApiError(String url, Throwable throwable, long time, T info);
    }

    public interface MonitorProcessHook<T> {
        void monitorApiOk(long duration, long sendTime, String url, String traceCode, T info);

        void monitorApiError(long duration, long sendTime, String url, String traceCode, T info,
                Throwable throwable);
    }

    public static void setApiProcessHook(ApiProcessHook<?> hook) {
        sApiProcessHook = hook;
    }

    public static void setMonitorProcessHook(MonitorProcessHook<?> hook) {
        sMonitorProcessHook = hook;
    }
}
