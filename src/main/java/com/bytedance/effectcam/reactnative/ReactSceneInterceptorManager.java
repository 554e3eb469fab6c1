/*
 * Picks the interceptor for a scene by asking the registered factories in the order they were
 * registered; the first non-null answer wins.
 */
package com.bytedance.effectcam.reactnative;

import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the factories registered at start-up and asks them, in order, for the interceptor of a scene.
 */
public class ReactSceneInterceptorManager {

    /**
     * Static and copy-on-write, so every manager instance shares the list and a loop over it never
     * sees a concurrent change. The same factory registered twice is asked twice.
     */
    private static final List<ReactSceneInterceptorFactory> sFactories = new CopyOnWriteArrayList<>();

    public static void registerInterceptorFactory(ReactSceneInterceptorFactory factory) {
        sFactories.add(factory);
    }

    public ReactSceneInterceptor getInterceptorByStartParameters(ReactContext context, Bundle startParameters) {
        for (ReactSceneInterceptorFactory factory : sFactories) {
            ReactSceneInterceptor interceptor = factory.create(context, startParameters);
            if (interceptor != null) {
                return interceptor;
            }
        }
        // No factory claimed the scene, or none is registered.
        return null;
    }
}
