package com.bytedance.effectcam.reactnative;

/**
 * RNActivity 创建时，对特殊页面做额外处理的拦截器
 * @see RNActivity
 */
public interface ReactSceneInterceptor {
    void onParentOnCreate(Object proxy);
}
