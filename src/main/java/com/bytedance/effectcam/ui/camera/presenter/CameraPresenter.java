/*
 * Presenter for the camera screen that builds a CameraGestureModule over the view's root view and
 * Android context, then lets a gesture listener be attached to that module. initGestureModule must
 * run before setGestureDelegate, which otherwise does nothing.
 */
package com.bytedance.effectcam.ui.camera.presenter;

import com.bytedance.effectcam.ui.camera.contract.CameraContract;
import com.bytedance.effectcam.ui.camera.gesture.CameraGestureModule;
import com.bytedance.effectcam.ui.camera.gesture.delegate.GestureDelegateListener;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPresenter implements BasePresenter {
    private final CameraContract.View view;
    private CameraGestureModule mGestureModule;

    public CameraPresenter(CameraContract.View view) {
        super();

        Intrinsics.checkParameterIsNotNull(view, "view");

        this.view = view;
    }

    @Override
    public void attach() {
        // Forwards to the empty default body, so attaching has no effect.
        BasePresenter.DefaultImpls.attach(this);
    }

    @Override
    public void detach() {
        BasePresenter.DefaultImpls.detach(this);
    }

    public void initGestureModule() {
        // The same activity fills two constructor arguments, because BaseView requires it to serve
        // as several types at once.
        mGestureModule = new CameraGestureModule(view.getRootView(), view.getAndroidContext(), view.getAndroidContext());
        if (mGestureModule != null) {
            mGestureModule.initGestureLayout(1);
        }
    }

    public void setGestureDelegate(GestureDelegateListener listener) {
        if (mGestureModule != null) {
            mGestureModule.setDelegateGestureListener(listener);
        }
    }
}
