// Stand-in for the media library's native init listener.
package com.ss.android.medialib.listener;

public interface NativeInitListener {
    void onNativeInitCallBack(int ret);

    void onNativeInitHardEncoderRetCallback(int initRet, int markRet);
}
