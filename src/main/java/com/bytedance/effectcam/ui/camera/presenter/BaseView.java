package com.bytedance.effectcam.ui.camera.presenter;

import android.arch.lifecycle.h;
import android.support.v7.app.d_2;

/**
 * Presenters cast the result of getAndroidContext to Context, Activity and h, so implementations
 * must return an object that is all three.
 */
public interface BaseView extends h {
    d_2 getAndroidContext();
}
