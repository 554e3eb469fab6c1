// Stand-in for the media library's watermark encoder callback.
package com.ss.android.medialib;

import android.view.Surface;

public interface AVCEncoderMarkCaller {
    void onMarkParam(float scaleW, int textType, float offsetX, float offsetY, float startX,
                     float startY, float backgroundW, float backgroundH);

    int onMarkEncoderData(int textureId, int width, int height, int sampleAspectRatio, boolean endOfFrame);

    void onMarkEncoderData(byte[] data, int size, boolean endOfFrame);

    Surface onInitMarkHardEncoder(int width, int height, int frameRate, int profile, boolean needSurface);

    void onUninitMarkHardEncoder();
}
