/*
 * Pairs a FrameInfo with a UUID string; both are set only in the constructor and can only be read
 * afterwards.
 */
package com.bytedance.effectcam.model;

import com.zendebex.effectsdk.render.FrameInfo;

public class FaceImageInfoWraper {
    private FrameInfo   mFaceImageInfo;
    private String      mUUID;

    public FaceImageInfoWraper(FrameInfo faceImageInfo, String uuid) {
        this.mFaceImageInfo = faceImageInfo;
        this.mUUID = uuid;
    }

    public FrameInfo getFaceImageInfo() {
        return mFaceImageInfo;
    }

    public String getUUID() {
        return mUUID;
    }
}
