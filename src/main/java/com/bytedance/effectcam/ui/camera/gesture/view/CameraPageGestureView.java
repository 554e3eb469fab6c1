package com.bytedance.effectcam.ui.camera.gesture.view;

import android.view.ScaleGestureDetector;

/**
 * The camera page as the gesture presenter sees it: horizontal swipes and flings over the preview,
 * and pinch scaling (onScaleBegin / onScale come from ScaleGestureDetector's listener).
 */
public abstract class CameraPageGestureView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * @param positionOffset horizontal travel of the current swipe as a fraction of the page
     *                       width, negative to the left
     */
    public abstract void scrollToFilterViewPager(float positionOffset);

    /**
     * @param fraction horizontal travel of the swipe that ended in a fling, as a fraction of the
     *                 page width
     * @param velocity horizontal fling velocity in pixels per second
     */
    public abstract void switchFilter(float fraction, float velocity);

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
