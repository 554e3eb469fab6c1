// Stand-in for the native effect library's touch handler: no effect engine runs here, so it keeps
// the touches that an effect would receive (type, position, pan and tap) for whoever reads them.
package com.ss.android.medialib;

import java.util.ArrayList;
import java.util.List;

public class EffectTouchHandler {

    private static final EffectTouchHandler INSTANCE = new EffectTouchHandler();

    private final List<float[]> mEvents = new ArrayList<>();

    public static EffectTouchHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void onTouchEvent(int type, float x, float y, int pointerCount) {
        mEvents.add(new float[]{type, x, y, pointerCount});
    }

    public synchronized void onPanEvent(float x, float y, float dx, float dy, float factor) {
        mEvents.add(new float[]{x, y, dx, dy, factor});
    }

    public synchronized void onTapEvent(float x, float y) {
        mEvents.add(new float[]{x, y});
    }

    /** The touches received so far, oldest first. */
    public synchronized List<float[]> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
