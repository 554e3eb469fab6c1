/*
 * Reads video metadata through a native probe into a VideoInfo; the static initializer loads the
 * native library first, and the private constructor keeps the class static-only.
 */
package com.ss.android.medialib;

import com.ss.android.ttve.nativePort.NativeLibLoader;

public final class VideoProbe {

    static {
        NativeLibLoader.load();
    }

    private VideoProbe() {
    }

    /**
     * Video metadata returned by nativeProbe.
     */
    public static class VideoInfo {
        /**
         * Fields are public and mutable, filled in by whoever builds the object.
         */
        public long duration;
        public String videoCodec;
        public long nbFrames;
        public long videoBitRate;
        public int width;
        public int height;
        public float frameRate;
        public int rotate;

        /**
         * Lists all eight fields, with videoCodec in single quotes so an empty or null codec stays
         * visible.
         */
        @Override
        public String toString() {
            return "VideoInfo{" +
                    "duration=" + duration +
                    ", videoCodec='" + videoCodec + '\'' +
                    ", nbFrames=" + nbFrames +
                    ", videoBitRate=" + videoBitRate +
                    ", width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    ", rotate=" + rotate +
                    '}';
        }
    }


    private static native VideoInfo nativeProbe(String videoFile);
}
