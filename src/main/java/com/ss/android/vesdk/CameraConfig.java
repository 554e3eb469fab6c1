/*
 * Holds camera output settings, defaulting to 720 by 1280 with preview on and recording off; the
 * Builder can change only the size.
 */
package com.ss.android.vesdk;

public class CameraConfig {
    private VideoSize size = new VideoSize(720, 1280);
    private boolean previewEnabled = true;
    private boolean recordEnabled = false;

    public VideoSize getSize() {
        return this.size;
    }

    public boolean getPreviewEnabled() {
        return this.previewEnabled;
    }

    public boolean getRecordEnabled() {
        return this.recordEnabled;
    }

    public static class Builder {
        /**
         * Each builder owns one instance from the start and build returns that same object, so a
         * later setSize still alters it.
         */
        private CameraConfig config = new CameraConfig();

        public Builder setSize(VideoSize size) {
            this.config.size = size;
            return this;
        }

        public CameraConfig build() {
            return this.config;
        }
    }
}
