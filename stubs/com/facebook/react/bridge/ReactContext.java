// Stand-in for React Native's ReactContext: hands out the JS modules (plain Java objects here) and the native modules.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    private final Map<Class<?>, Object> mJSModules = new HashMap<>();
    private final Map<Class<?>, NativeModule> mNativeModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public synchronized <T> T getJSModule(Class<T> jsInterface) {
        Object module = mJSModules.get(jsInterface);
        if (module == null) {
            try {
                module = jsInterface.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No JS module " + jsInterface.getName(), e);
            }
            mJSModules.put(jsInterface, module);
        }
        return jsInterface.cast(module);
    }

    public synchronized <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return moduleInterface.cast(mNativeModules.get(moduleInterface));
    }

    /** Keeps the modules that the instance manager's packages created. */
    public synchronized void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getClass(), module);
        }
    }

    /** There is no JavaScript engine to run the script. */
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL) {
    }
}
