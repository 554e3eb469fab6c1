/*
 * Lets native code send named events to JS through RCTDeviceEventEmitter, covering login, logout,
 * host changes and page state. It keeps one static ReactContext, which RNActivity stores once the
 * shared context is initialized. Until then, every sendEvent call is silently dropped.
 */
package com.bytedance.effectcam.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

/**
 * 用于发送React事件，比如：登录登出通知事件
 */

public class ReactEventSender {
    /**
     * Static, so every sender method uses the most recently set context, which is a single one for
     * the whole process.
     */
    private static ReactContext reactContext;

    public static ReactContext getReactContext() {
        return reactContext;
    }

    public static void loginSuccess() {
        sendEvent("loginSuccess", Arguments.createMap());
    }

    public static void logoutSuccess() {
        sendEvent("logoutSuccess", Arguments.createMap());
    }

    public static void changeHost(String data) {
        WritableMap map = Arguments.createMap();
        map.putString("host", data);
        sendEvent("settings", map);
    }

    public static void pageState(String moduleName,String state) {
        WritableMap map = Arguments.createMap();
        map.putString("moduleName", moduleName);
        map.putString("state", state);
        // Example payload: {moduleName: "ProfileScene", state: "enter"}, using the RNConstans
        // state values.
        sendEvent("pageState", map);
    }


    /**
     * 发送事件
     */
    public static void sendEvent(String eventName, WritableMap params) {
        // A null context means React has not finished initializing; the event is dropped, not
        // queued.
        if (getReactContext() != null) {
            getReactContext().getJSModule(DeviceEventManagerModule.
                    RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    public static void sendEvent(String eventName, Map<String, String> params) {
        // The raw cast lets a String map pass to makeNativeMap, which accepts a map of objects.
        sendEvent(eventName, Arguments.makeNativeMap((Map) params));
    }

    /**
     * 设置React Context
     */
    public static void setReactContext(ReactContext context) { reactContext = context; }
}
