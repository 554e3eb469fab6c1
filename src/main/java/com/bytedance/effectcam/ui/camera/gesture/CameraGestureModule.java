/*
 * Adds a full-screen gesture layout to the camera root view and hands it, with this module as the
 * gesture view, to a DefaultGesturePresenter. Of the gesture callbacks, horizontal scroll progress
 * is only logged while the module is enabled, and scale gestures are declined.
 */
package com.bytedance.effectcam.ui.camera.gesture;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.effectcam.ui.camera.gesture.delegate.GestureDelegateListener;
import com.bytedance.effectcam.ui.camera.gesture.presenter.DefaultGesturePresenter;
import com.bytedance.effectcam.ui.camera.gesture.view.CameraGestureLayout;
import com.bytedance.effectcam.ui.camera.gesture.view.CameraPageGestureView;

public class CameraGestureModule extends CameraPageGestureView {

    private static final float EPSILON = 0.00001f;
    private static final int NONE_DIRECTION = 0;
    private static final int LEFT_DIRECTION = -1;
    private static final int RIGHT_DIRECTION = 1;

    private Context mContext;
    private ViewGroup mRootView;
    private LifecycleOwner mOwner;
    private boolean mIsEnable;
    private DefaultGesturePresenter mGesturePresenter;

    private CameraGestureLayout gestureLayout;

    public CameraGestureModule(ViewGroup rootView, Context context, LifecycleOwner owner) {
        mRootView = rootView;
        mContext = context;
        mOwner = owner;
        mIsEnable = true;
    }

    /**
     * Inserts the layout at the caller's child index of the root, which sets its place in the
     * drawing order; it fills the parent.
     */
    private void addGestureLayout(int index) {
        gestureLayout = new CameraGestureLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        gestureLayout.setLayoutParams(layoutParams);
        mRootView.addView(gestureLayout, index);
    }

    /**
     * Must run before setDelegateGestureListener, which uses the presenter created here.
     */
    public void initGestureLayout(int index) {
        addGestureLayout(index);

        mGesturePresenter = new DefaultGesturePresenter(mOwner, this, gestureLayout);
    }

    @Override
    public void scrollToFilterViewPager(float positionOffset) {
        if (!mIsEnable) return;

        Log.d("Morgan", "on scroll fraction : " + positionOffset);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false from onScaleBegin tells ScaleGestureDetector not to go on with the
        // pinch, so onScale is not reached for it.
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void switchFilter(float fraction, float velocity) {
    }

    /**
     * Only scrollToFilterViewPager reads this flag; the scale callbacks ignore it.
     */
    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    public void setDelegateGestureListener(GestureDelegateListener listener) {
        mGesturePresenter.setDelegateGestureListener(listener);
    }
}
