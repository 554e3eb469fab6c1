/*
 * Registers ReactCommonModule as the package's only native module. Each call makes a new module,
 * and the list it returns cannot be changed.
 */
package com.bytedance.effectcam.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * The app's native modules for its React Native pages.
 */
public class ReactCommonPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new ReactCommonModule());
    }
}
