// Stand-in for the video engine's listener types.
package com.ss.android.vesdk;

public class VEListener {
    public interface PreviewListener {
    }

    public interface StateListener {
    }

    public interface InfoListener {
    }

    public interface RecordListener {
    }

    public interface SurfaceListener {
    }

    /** Compile listener of the editor. */
    public interface e {
        void onCompileProgress(float percent);

        void onCompileDone();

        void onCompileError(int errorCode, int hardEncoderError, float zoom, String msg);
    }
}
