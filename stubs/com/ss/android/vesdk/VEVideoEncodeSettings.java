// Stand-in for the video engine's video encode settings: keeps the usage, size, encoder kind and
// record rate.
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {
    int usage;
    int width, height;
    boolean hwEnc;
    int recordRate;
    int b;

    public static class Builder {
        private final VEVideoEncodeSettings settings = new VEVideoEncodeSettings();

        public Builder(int usage) {
            settings.usage = usage;
        }

        public Builder setVideoRes(int width, int height) {
            settings.width = width;
            settings.height = height;
            return this;
        }

        public Builder setHwEnc(boolean hwEnc) {
            settings.hwEnc = hwEnc;
            return this;
        }

        public Builder setRecordRate(int rate) {
            settings.recordRate = rate;
            return this;
        }

        /** A setting of the editor's export that only has this short name; kept as given. */
        public Builder b(int value) {
            settings.b = value;
            return this;
        }

        public VEVideoEncodeSettings build() {
            return settings;
        }
    }
}
