package com.bytedance.effectcam.utils.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger rotation: the angle of the line through the first two pointers. While two
 * or more pointers are down, every move reports the change since the last accepted move.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        /**
         * @return true when the change was used; the next delta is then measured from here,
         * otherwise it keeps adding up.
         */
        boolean onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener mListener;
    private boolean mInProgress;
    private float mPrevAngle;
    private float mCurrAngle;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mInProgress && event.getPointerCount() >= 2) {
                    mPrevAngle = mCurrAngle = angleOf(event);
                    mInProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress && event.getPointerCount() >= 2) {
                    mCurrAngle = angleOf(event);
                    if (mListener.onRotate(this)) {
                        mPrevAngle = mCurrAngle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    mListener.onRotateEnd(this);
                    mInProgress = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Degrees turned since the last accepted move, in (-180, 180]; positive is clockwise on
     * screen.
     */
    public float getRotationDegreesDelta() {
        float delta = mCurrAngle - mPrevAngle;
        if (delta > 180f) {
            delta -= 360f;
        } else if (delta <= -180f) {
            delta += 360f;
        }
        return delta;
    }

    private static float angleOf(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
