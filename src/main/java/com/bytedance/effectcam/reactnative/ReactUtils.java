package com.bytedance.effectcam.reactnative;

import com.bytedance.effectcam.EffectApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Collections;

/**
 * The app's one ReactInstanceManager, with the app's native modules, and small helpers around it.
 */
public class ReactUtils {

    private static final String BUSINESS_SCRIPT = "assets://business.android.bundle";

    private static ReactInstanceManager sManager;

    public static synchronized ReactInstanceManager getManager() {
        if (sManager == null) {
            sManager = new ReactInstanceManager(EffectApplication.getInstance(),
                    Collections.singletonList(new ReactCommonPackage()));
        }
        return sManager;
    }

    /**
     * Loads the business pages' script once the context exists.
     */
    public static void loadBusinessScript(ReactContext context) {
        context.loadScriptFromAssets(context.getAssets(), BUSINESS_SCRIPT);
    }

    /**
     * The value under key as text, or null when the map holds none.
     */
    public static String getValue(String key, ReadableMap map) {
        Object value = map.toHashMap().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
