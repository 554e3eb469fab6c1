// Stand-in for the push SDK's IMessageDepend: what the app supplies to the SDK (vendor channel keys, event logging, notification clicks).
package com.ss.android.pushmanager;

import android.content.Context;
import android.util.Pair;

import com.ss.android.message.IPushLifeCycleListener;

import org.json.JSONObject;

public interface IMessageDepend {
    String filterUrl(Context context, String url);

    Pair<String, String> getMiPushConfig();

    Pair<String, String> getMzPushConfig();

    Pair<String, String> getOppoPushConfig();

    Pair<String, String> getAliyunPushConfig();

    IPushLifeCycleListener getIPushLifeCycleListener();

    void tryHookInit(Context context);

    void onEvent(Context context, String tag, String label, String category, long value, long extValue, JSONObject extJson);

    void onEventV3(String tag, JSONObject extJson);

    int checkHttpRequestException(Throwable throwable, String[] remoteIp);

    void onClickNotPassThroughNotification(Context context, int type, String messageBody, int from, String extra);

    void sendMonitor(Context context, String logType, JSONObject json);
}
