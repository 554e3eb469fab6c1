/*
 * Exposes bridge methods to React Native under the module name ReactCommon, and each of them
 * passes its arguments on to the IReactCommonClient from ReactCommonClientImpl. A method that
 * returns a value invokes the page's callback once, on the calling thread, and always sends
 * RN_SUCCESS whatever the client returned. Only share and downloadFile hand the callback itself to
 * the client and do not invoke it here.
 */
package com.bytedance.effectcam.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;

/**
 * The native module through which the React Native pages call {@link IReactCommonClient}.
 * A result goes back through the page's callback as (RN_SUCCESS, result).
 */
public class ReactCommonModule implements NativeModule {

    /**
     * Taken once when the module is made; every bridge method below goes through this one client.
     */
    private final IReactCommonClient client = ReactCommonClientImpl.getInstance();

    @Override
    public String getName() {
        // The JavaScript pages reach the module by this name, so changing it breaks their calls.
        return "ReactCommon";
    }

    @ReactMethod
    public void logout() {
        client.logout();
    }

    @ReactMethod
    public void openScene(String reactId, String sceneId, ReadableMap params, Callback callback) {
        // The ReadableMap is turned into a Bundle with Arguments.toBundle before the client sees
        // it.
        callback.invoke(RNConstans.RN_SUCCESS, client.openScene(reactId, sceneId, Arguments.toBundle(params)));
    }

    @ReactMethod
    public void openSchema(String reactId, String schema, Callback callback) {
        callback.invoke(RNConstans.RN_SUCCESS, client.openSchema(reactId, schema));
    }

    @ReactMethod
    public void close(String reactId, Callback callback) {
        callback.invoke(RNConstans.RN_SUCCESS, client.close(reactId));
    }

    @ReactMethod
    public void isLogin(Callback callback) {
        callback.invoke(RNConstans.RN_SUCCESS, client.isLogin());
    }

    @ReactMethod
    public void getUserId(Callback callback) {
        callback.invoke(RNConstans.RN_SUCCESS, client.getUserId());
    }

    @ReactMethod
    public void getKeyboardHeight(Callback callback) {
        callback.invoke(RNConstans.RN_SUCCESS, client.getKeyboardHeight());
    }

    @ReactMethod
    public void share(ReadableMap shareData, Callback callback) {
        // Nothing answers the page here; it hears back only if the client invokes the callback it
        // was given.
        client.share(shareData, callback);
    }

    @ReactMethod
    public void saveFile(String path, Callback callback) {
        // The path string is wrapped in a File without any check on whether it exists.
        callback.invoke(RNConstans.RN_SUCCESS, client.saveFile(new File(path)));
    }

    @ReactMethod
    public void viewImage(ReadableMap params) {
        // The image path is read from the params map by key, so the page must pass a map and not
        // null.
        client.viewImage(params.getString(RNConstans.BRIDGE_IMAGE));
    }

    @ReactMethod
    public void compositePhotos(ReadableMap data, ReadableArray points, Callback callback) {
        callback.invoke(RNConstans.RN_SUCCESS, client.compositePhotos(data, points));
    }

    @ReactMethod
    public void downloadFile(String url, ReadableMap options, Callback callback) {
        // The cache flag is read as text through ReactUtils.getValue and then parsed, so a missing
        // key gives null and then false. Any text other than "true", in any letter case, also
        // gives false. The file name and expiry are read as strings.
        client.downloadFile(url, options.getString(RNConstans.BRIDGE_DOWNLOADFILE_FILENAME),
                Boolean.parseBoolean(ReactUtils.getValue(RNConstans.BRIDGE_DOWNLOADFILE_CACHE, options)),
                options.getString(RNConstans.BRIDGE_DOWNLOADFILE_CACHE_EXPIRES), callback);
    }

    @ReactMethod
    public void logEventV3(String logName, ReadableMap params) {
        client.logEventV3(logName, params);
    }

    @ReactMethod
    public void logEventV1(String eventName, String label, String labelValue, String extraKey, String extraValue) {
        client.logEventV1(eventName, label, labelValue, extraKey, extraValue);
    }

    @ReactMethod
    public void logCrash(String eventName, String logPb) {
        client.logCrash(eventName, logPb);
    }

    @ReactMethod
    public void generateQRCode(String url, int size, Callback callback) {
        // The size goes to the client as given, with no bounds check here.
        callback.invoke(RNConstans.RN_SUCCESS, client.generateQRCode(url, size));
    }
}
