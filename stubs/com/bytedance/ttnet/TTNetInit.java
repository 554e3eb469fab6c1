// Stand-in for the maker's TTNet library TTNetInit: keeps the depends and switches and registers the request hooks in NetworkParams.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public class TTNetInit {
    private static volatile ITTNetDepend sTTNetDepend;
    private static volatile ICronetDepend sCronetDepend;
    private static volatile boolean sEnableURLDispatcher;
    private static volatile boolean sInited;

    public static void setTTNetDepend(ITTNetDepend depend) {
        sTTNetDepend = depend;
    }

    public static void setCronetDepend(ICronetDepend depend) {
        sCronetDepend = depend;
    }

    public static void setEnableURLDispatcher(boolean enable) {
        sEnableURLDispatcher = enable;
    }

    /**
     * Registers the hooks, then lets the API hook prepare itself; the done callback, when given,
     * runs after that. Throws when no depend was set first.
     */
    public static <T> void tryInitTTNet(Context context, Application application,
            NetworkParams.ApiProcessHook<T> apiProcessHook,
            NetworkParams.MonitorProcessHook<T> monitorProcessHook, Runnable onInitDone,
            boolean isMainProcess) {
        if (sTTNetDepend == null) {
            throw new IllegalStateException("TTNetInit.setTTNetDepend must be called first");
        }
        NetworkParams.setApiProcessHook(apiProcessHook);
        NetworkParams.setMonitorProcessHook(monitorProcessHook);
        if (apiProcessHook != null) {
            apiProcessHook.onTryInit();
        }
        sInited = true;
        if (onInitDone != null) {
            onInitDone.run();
        }
    }
}
