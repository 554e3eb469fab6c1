package com.bytedance.effectcam.reactnative;

import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

/**
 * Makes the interceptor for the RN scene that the start parameters name, or null for other scenes.
 */
public interface ReactSceneInterceptorFactory {
    ReactSceneInterceptor create(ReactContext context, Bundle startParameters);
}
