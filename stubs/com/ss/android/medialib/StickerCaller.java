// Stand-in for the media library's render callback.
package com.ss.android.medialib;

public interface StickerCaller {
    void onImageRender(int textureId, int width, int height);
}
