package com.bytedance.effectcam.ui.camera.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.app.AppCompatActivity;

/**
 * Presenters cast the result of getAndroidContext to Context, Activity and LifecycleOwner, so implementations
 * must return an object that is all three.
 */
public interface BaseView extends LifecycleOwner {
    AppCompatActivity getAndroidContext();
}
