// Stand-in for the media library's hardware encoder callback.
package com.ss.android.medialib;

import android.view.Surface;

public interface AVCEncoderCaller {
    int onEncoderData(int textureId, int width, int height, boolean endOfFrame);

    void onEncoderData(byte[] data, int size, boolean endOfFrame);

    Surface onInitHardEncoder(int width, int height, int frameRate, int encodeType, int videoWidth,
                              int profile, boolean needSurface);

    void onUninitHardEncoder();
}
