package com.bytedance.effectcam.ui.camera.gesture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Transparent full-size layer over the camera preview. It detects gestures and hands them to its
 * listener; a gesture whose down the listener refuses passes on to the views below.
 */
public class CameraGestureLayout extends FrameLayout {

    /**
     * Gesture callbacks, plus onUp when the last finger leaves (or the gesture is cancelled).
     */
    public interface OnGestureListener extends GestureDetector.OnGestureListener,
            ScaleGestureDetector.OnScaleGestureListener {
        void onUp(MotionEvent event);
    }

    private OnGestureListener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    public CameraGestureLayout(Context context) {
        this(context, null);
    }

    public CameraGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
        if (listener == null) {
            mGestureDetector = null;
            mScaleGestureDetector = null;
        } else {
            mGestureDetector = new GestureDetector(getContext(), listener);
            mScaleGestureDetector = new ScaleGestureDetector(getContext(), listener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        mScaleGestureDetector.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mListener.onUp(event);
        }
        // On ACTION_DOWN this is the listener's onDown answer, which decides who gets the gesture.
        return handled || action != MotionEvent.ACTION_DOWN;
    }
}
