/*
 * Holds a Handler and a FeatureHelper that are passed in together at construction. Both are
 * exposed through getters and setters, so either one can be swapped later; the class keeps no
 * other state or logic.
 */
package com.bytedance.effectcam.ui.camera.model;

import android.os.Handler;

import com.bytedance.effectcam.model.helper.FeatureHelper;

public class ConnectModel {
    private Handler mHandler;
    private FeatureHelper mFeatureHelper;

    public ConnectModel(Handler handler, FeatureHelper featureHelper) {
        this.mHandler = handler;
        this.mFeatureHelper = featureHelper;
    }

    public FeatureHelper getFeatureHelper() {
        return this.mFeatureHelper;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public void setFeatureHelper(FeatureHelper featureHelper) {
        this.mFeatureHelper = featureHelper;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
