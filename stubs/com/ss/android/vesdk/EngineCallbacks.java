// Stand-in for the video engine's callback types.
package com.ss.android.vesdk;

public class EngineCallbacks {
    public interface EncodeListener {
    }

    public interface EffectListener {
    }

    public interface PreviewCallback {
    }
}
