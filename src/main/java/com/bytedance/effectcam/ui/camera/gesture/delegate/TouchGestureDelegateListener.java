package com.bytedance.effectcam.ui.camera.gesture.delegate;

import android.view.MotionEvent;

import com.bytedance.effectcam.ui.camera.listener.ICameraTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each gesture to every registered camera touch listener, in the order they were registered.
 * It takes a gesture only while at least one listener is registered, so with none the touches
 * reach the views below (the AR gesture layout).
 */
public class TouchGestureDelegateListener implements GestureDelegateListener {

    private final List<ICameraTouchListener> mListeners = new ArrayList<>();

    /**
     * Registering a listener twice, or null, changes nothing.
     */
    public void registerCameraTouchListener(ICameraTouchListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterCameraTouchListener(ICameraTouchListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        for (ICameraTouchListener listener : new ArrayList<>(mListeners)) {
            listener.onDown(event);
        }
        return !mListeners.isEmpty();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = false;
        for (ICameraTouchListener listener : new ArrayList<>(mListeners)) {
            handled |= listener.onScroll(e1, e2, distanceX, distanceY);
        }
        return handled;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        boolean handled = false;
        for (ICameraTouchListener listener : new ArrayList<>(mListeners)) {
            handled |= listener.onSingleTapUp(event);
        }
        return handled;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        boolean handled = false;
        for (ICameraTouchListener listener : new ArrayList<>(mListeners)) {
            handled |= listener.onUp(event);
        }
        return handled;
    }
}
