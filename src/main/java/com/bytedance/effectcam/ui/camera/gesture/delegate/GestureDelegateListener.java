package com.bytedance.effectcam.ui.camera.gesture.delegate;

import android.view.MotionEvent;

/**
 * Receives the single-finger gestures made on the camera page's gesture layout.
 */
public interface GestureDelegateListener {

    /**
     * @return true to take the rest of the gesture; false leaves it to the views below.
     */
    boolean onDown(MotionEvent event);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onSingleTapUp(MotionEvent event);

    boolean onUp(MotionEvent event);
}
