/*
 * Routes the camera page's gestures. Touches (down, tap, scroll, up) go to an optional delegate,
 * while swipe progress, flings and pinch scaling go to the page view. The constructor becomes the
 * layout's listener and watches the owner's lifecycle. On destroy it detaches from the layout and
 * drops the delegate.
 */
package com.bytedance.effectcam.ui.camera.gesture.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bytedance.effectcam.ui.camera.gesture.delegate.GestureDelegateListener;
import com.bytedance.effectcam.ui.camera.gesture.view.CameraGestureLayout;
import com.bytedance.effectcam.ui.camera.gesture.view.CameraPageGestureView;

/**
 * Routes the gestures of the camera page's gesture layout: touches go to the delegate listener,
 * horizontal swipes and flings and pinch scaling to the page view. It lets go of the layout when
 * the owner is destroyed.
 */
public class DefaultGesturePresenter implements CameraGestureLayout.OnGestureListener, LifecycleObserver {

    private final CameraPageGestureView mView;
    private final CameraGestureLayout mLayout;
    /**
     * May be null, or replaced at any time. Each callback checks it first. With no delegate,
     * onDown returns false, so touches fall through to the views below.
     */
    private GestureDelegateListener mDelegate;

    public DefaultGesturePresenter(LifecycleOwner owner, CameraPageGestureView view, CameraGestureLayout layout) {
        mView = view;
        mLayout = layout;
        mLayout.setOnGestureListener(this);
        owner.getLifecycle().addObserver(this);
    }

    public void setDelegateGestureListener(GestureDelegateListener listener) {
        mDelegate = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // A null listener makes the layout drop its detectors and stop taking touches.
        mLayout.setOnGestureListener(null);
        mDelegate = null;
    }

    /**
     * Example: on a 1080-pixel-wide layout, a drag from x=540 to x=270 gives -0.25. It returns 0
     * when either event is null or the layout has not been measured yet.
     */
    private float fractionOfWidth(MotionEvent e1, MotionEvent e2) {
        int width = mLayout.getWidth();
        if (e1 == null || e2 == null || width == 0) {
            return 0f;
        }
        return (e2.getX() - e1.getX()) / width;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return mDelegate != null && mDelegate.onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return mDelegate != null && mDelegate.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without the start event no offset can be computed, so the scroll is neither shown nor
        // passed on.
        if (e1 == null) {
            return false;
        }
        // The view hears of every scroll, even when the delegate does not handle it.
        mView.scrollToFilterViewPager(fractionOfWidth(e1, e2));
        return mDelegate != null && mDelegate.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mView.switchFilter(fractionOfWidth(e1, e2), velocityX);
        return false;
    }

    @Override
    public void onUp(MotionEvent event) {
        if (mDelegate != null) {
            mDelegate.onUp(event);
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return mView.onScaleBegin(detector);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return mView.onScale(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mView.onScaleEnd(detector);
    }
}
