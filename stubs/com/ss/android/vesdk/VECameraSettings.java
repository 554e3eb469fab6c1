// Stand-in for the video engine's camera settings: keeps the camera type and preview size.
package com.ss.android.vesdk;

public class VECameraSettings {
    byte cameraType;
    int previewWidth, previewHeight;

    public static class Builder {
        private final VECameraSettings settings = new VECameraSettings();

        public Builder setCameraType(byte type) {
            settings.cameraType = type;
            return this;
        }

        public Builder setPreviewSize(int width, int height) {
            settings.previewWidth = width;
            settings.previewHeight = height;
            return this;
        }

        public VECameraSettings build() {
            return settings;
        }
    }
}
