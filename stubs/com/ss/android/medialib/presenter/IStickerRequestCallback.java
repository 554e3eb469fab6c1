// Stand-in for the media library's sticker request callback type.
package com.ss.android.medialib.presenter;

public interface IStickerRequestCallback {
}
