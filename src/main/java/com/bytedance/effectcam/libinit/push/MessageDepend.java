/*
 * Supplies the push manager with app-side hooks through one process-wide instance from inst(). The
 * vendor config getters return key pairs built from the constants below. Event and HTTP-error
 * calls are forwarded to AppLog, EventLogger and HttpExceptionChecker. A tap on a notification
 * parses the message body into a PushMessage, asks PushIntentManager for a matching Intent and
 * starts it. sendMonitor adds push status values to the caller's JSON and, while the monitor flag
 * is false, parks the log type and JSON in a static queue instead of logging them.
 */
package com.bytedance.effectcam.libinit.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.effectcam.libinit.push.intentbuilder.IIntentBuilder;
import com.bytedance.effectcam.libinit.push.intentbuilder.PushIntentManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.HttpExceptionChecker;
import com.ss.android.common.events.EventLogger;
import com.ss.android.message.IPushLifeCycleListener;
import com.ss.android.push.Triple;
import com.ss.android.pushmanager.IMessageDepend;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class MessageDepend implements IMessageDepend {

    /**
     * Mi push config
     */
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    /**
     * MZ push config
     */
    public static final String MZ_PUSH_APP_ID = "YOUR_MZ_PUSH_APP_ID";
    public static final String MZ_PUSH_APP_KEY = "YOUR_MZ_PUSH_APP_KEY";

    /**
     * Oppo push config
     */
    public static final String OPPO_PUSH_APP_KEY = "YOUR_OPPO_PUSH_APP_KEY";
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";

    /**
     * Aliyun config
     */
    public static final String ALIYUN_PUSH_APP_KEY = "YOUR_ALIYUN_PUSH_APP_KEY";
    public static final String ALIYUN_PUSH_APPSECRET = "YOUR_ALIYUN_PUSH_APPSECRET";

    /**
     * Volatile so that the double-checked lock in inst() never publishes a reference to an
     * instance whose constructor has not finished.
     */
    private static volatile MessageDepend sInstance;

    /**
     * Read only by sendMonitor: when it is false, payloads are queued in sPendingMonitorJsonQueue
     * rather than logged.
     */
    private static boolean sIsMonitorInited = true;

    private List<IIntentBuilder> mIntentBuilders;

    private MessageDepend() {
    }

    /**
     * The unsynchronized null check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static MessageDepend inst() {
        if (sInstance == null) {
            synchronized (MessageDepend.class) {
                if (sInstance == null) {
                    sInstance = new MessageDepend();
                }
            }
        }

        return sInstance;
    }

    @Override
    public String filterUrl(Context context, String url) {
        return "";
    }

    public Triple<String, String, String> getUmengPushConfig() {
        return Triple.create(null, null, null);
    }

    public static final String BUNDLE_IMAGE_TYPE = "notification_image_type";
    public static final int TYPE_IMAGE_NONE = 0;
    public static final int TYPE_IMAGE_BIG = 1;
    public static final int TYPE_IMAGE_SMALL = 2;

    public static final int TYPE_LOCK_SCREEN_NONE = 0;
    /**
     * 锁屏大图类型
     */
    public static final int TYPE_LOCK_SCREEN_IMAGE_BIG = 1;
    /**
     * 锁屏小图类型
     */
    public static final int TYPE_LOCK_SCREEN_IMAGE_SMALL = 2;
    /**
     * 锁屏文字类型
     */
    public static final int TYPE_LOCK_SCREEN_IMAGE_TEXT = 3;
    /**
     * 是否强提醒消息
     */
    public static final String KEY_IS_STRONG_MESSAGE = "is_strong_message";

    @Override
    public Pair<String, String> getMiPushConfig() {
        return new Pair<>(MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
    }

    @Override
    public Pair<String, String> getMzPushConfig() {
        return new Pair<>(MZ_PUSH_APP_ID, MZ_PUSH_APP_KEY);
    }

    @Override
    public Pair<String, String> getOppoPushConfig() {
        return new Pair<>(OPPO_PUSH_APP_KEY, OPPO_PUSH_APPSECRET);
    }

    @Override
    public Pair<String, String> getAliyunPushConfig() {
        return new Pair<>(ALIYUN_PUSH_APP_KEY, ALIYUN_PUSH_APPSECRET);
    }

    public boolean canShowHWResolveErrorDialog(Activity activity) {
        return false;
    }

    @Override
    public IPushLifeCycleListener getIPushLifeCycleListener() {
        return null;
    }


    public String getSessionKey() {
        return AppLog.getSessionKey();
    }

    @Override
    public void tryHookInit(Context context) {

    }

    @Override
    public void onEvent(Context context, String tag, String label, String category, long value, long extValue, JSONObject extJson) {
        AppLog.onEvent(context, tag, label, category, value, extValue, extJson);
    }


    @Override
    public void onEventV3(String tag, JSONObject extJson) {
        Logger.d("MessageDepend", "onEventV3() called with: eventName = [" + tag + "], jsonObject = [" + extJson + "]");
        EventLogger.logEvent(tag, extJson);
    }

    @Override
    public int checkHttpRequestException(Throwable throwable, String[] strings) {

        return HttpExceptionChecker.checkHttpRequestException(throwable, strings);

    }


    /**
     * 启动内容Intent
     */
    @Override
    public void onClickNotPassThroughNotification(Context context, int type, String messageBody, int from, String extra) {
        Logger.d("Push", "onClickNotPassThroughNotification() called with: " +
                "context = [" + context + "], " +
                "type = [" + type + "], " +
                "obj = [" + messageBody + "], " +
                "from = [" + from + "], " +
                "extra = [" + extra + "]");
        // The open_url field of the parsed message decides which builder's Intent is started.
        PushMessage msg = PushMessage.parse(messageBody);
        Intent contentIntent = PushIntentManager.getContentIntent(msg);
        if (contentIntent != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // the context type is not checked here. EXCLUDE_FROM_RECENTS keeps the opened screen
            // out of the recent-apps list.
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(contentIntent);
        }
    }

    /**
     * LinkedBlockingQueue is thread-safe, so sendMonitor can offer to it from any thread. Its
     * default capacity is unbounded, so offer does not fail for lack of room.
     */
    private static final Queue<Pair<String, JSONObject>> sPendingMonitorJsonQueue = new LinkedBlockingQueue<>();

    @Override
    public void sendMonitor(Context context, String logType, JSONObject json) {
        try {
            // A null context, an empty or null log type, or a null JSON skips everything, so
            // nothing is added, queued or logged.
            if (context != null && !StringUtils.isEmpty(logType) && json != null) {
                // These puts modify the caller's JSONObject in place; each stores, under a fixed
                // key, the value AppLog.getPushStatus returns for a fixed numeric code.
                json.put("myself_push", AppLog.getPushStatus(2));
                json.put("mi_push", AppLog.getPushStatus(1));
                json.put("umeng_push", AppLog.getPushStatus(6));
                json.put("mz_push", AppLog.getPushStatus(8));
                json.put("hw_push", AppLog.getPushStatus(7));
                if (!sIsMonitorInited) {
                    if (Logger.debug()) {
                        Logger.d("MessageDepend", "addToMonitor enqueue");
                    }
                    // The same JSONObject, already carrying the status fields, is stored with its
                    // log type, and the method returns before the debug log.
                    sPendingMonitorJsonQueue.offer(new Pair<>(logType, json));
                    return;
                }
                if (Logger.debug()) {
                    Logger.d("MessageDepend", " logType = " + logType + " json = " + json);
                }
            }
        } catch (Throwable tr) {
            // Any failure, including a JSONException from put, is printed and swallowed, so the
            // caller never sees it.
            tr.printStackTrace();
        }
    }
}
