// Stand-in for the maker's AppLog SDK: device id and install id made once and kept in preferences, session key, user id, config-update listeners, events written to the log.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ss.android.common.AppContext;
import com.ss.android.common.util.EventVerify;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final String PREFS = "applog_stats";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_INSTALL_ID = "install_id";

    public interface ConfigUpdateListenerEnhanced {
        /** Called once the device id and install id are known. */
        void onConfigUpdate();
    }

    private static final List<ConfigUpdateListenerEnhanced> sListeners = new CopyOnWriteArrayList<>();
    static volatile AppContext sAppContext;
    static volatile String sChannel;
    private static volatile ILogEncryptConfig sEncryptConfig;
    private static volatile String sDeviceId;
    private static volatile String sInstallId;
    private static volatile String sSessionKey;
    private static volatile long sUserId;

    public static void setAppContext(AppContext appContext) {
        sAppContext = appContext;
    }

    public static void setLogEncryptConfig(ILogEncryptConfig config) {
        sEncryptConfig = config;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void addConfigUpdateListener(ConfigUpdateListenerEnhanced listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    /**
     * Starts AppLog: the ids are read from preferences, made and kept there on the first start,
     * then every listener is told.
     */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = sp.getString(KEY_DEVICE_ID, null);
        String installId = sp.getString(KEY_INSTALL_ID, null);
        if (deviceId == null || installId == null) {
            SecureRandom random = new SecureRandom();
            deviceId = deviceId != null ? deviceId : String.valueOf(random.nextLong() >>> 1);
            installId = installId != null ? installId : String.valueOf(random.nextLong() >>> 1);
            sp.edit().putString(KEY_DEVICE_ID, deviceId).putString(KEY_INSTALL_ID, installId).commit();
        }
        sDeviceId = deviceId;
        sInstallId = installId;
        for (ConfigUpdateListenerEnhanced listener : sListeners) {
            listener.onConfigUpdate();
        }
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    /** The install id, null before start. */
    public static String getInstallId() {
        return sInstallId;
    }

    /** The app id, null before the app context is set. */
    public static String getAppId() {
        AppContext appContext = sAppContext;
        return appContext == null ? null : String.valueOf(appContext.getAid());
    }

    /** Fills the device information: the common parameters and the install id. */
    public static void putDeviceInfo(Map<String, String> info) {
        CommonParams.putCommonParams(info, true);
        if (sInstallId != null) {
            info.put(KEY_INSTALL_ID, sInstallId);
        }
    }

    public static void setUserId(long userId) {
        sUserId = userId;
    }

    public static void setSessionKey(String sessionKey) {
        sSessionKey = sessionKey;
    }

    public static String getSessionKey() {
        return sSessionKey;
    }

    /** No push channel reports its state to this stand-in, so each reads 0 (unknown). */
    public static int getPushStatus(int type) {
        return 0;
    }

    /**
     * Writes the event with the ids it belongs to the log (only its name while the encrypt switch
     * is on) and hands it to the event verifier.
     */
    public static void onEvent(Context context, String category, String tag, String label,
            long value, long extValue, JSONObject extJson) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("tag", tag);
            event.put("label", label);
            event.put("value", value);
            event.put("ext_value", extValue);
            event.put("params", extJson);
            event.put("user_id", sUserId);
            event.put(KEY_DEVICE_ID, sDeviceId);
            event.put("datetime", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.w(TAG, "event not written: " + e);
            return;
        }
        ILogEncryptConfig config = sEncryptConfig;
        boolean encrypt = config != null && config.getEncryptSwitch();
        Log.i(TAG, encrypt ? "event " + category + "/" + tag : "event " + event);
        EventVerify.getInstance().onEvent(event);
    }
}
