/*
 * Callbacks for press, drag, tap and release that the camera touch modes implement.
 */
package com.bytedance.effectcam.ui.camera.listener;

import android.view.MotionEvent;

public interface ICameraTouchListener {
    boolean onDown(MotionEvent event);

    boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onSingleTapUp(MotionEvent e) ;

    boolean onUp(MotionEvent event);
}
