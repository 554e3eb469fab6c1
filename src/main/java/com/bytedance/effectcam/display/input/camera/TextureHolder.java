/*
 * Creates and owns one external OES texture that a SurfaceTexture fills with camera frames, and
 * keeps the latest frame's texture transform. onCreate must run first, on a thread with a current
 * GL context. updateTexImage then latches each new frame, and onDestroy releases both objects.
 */
package com.bytedance.effectcam.display.input.camera;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * The external (OES) texture the camera previews into, with its SurfaceTexture and the latest
 * texture transform. Its methods run on the GL thread.
 */
public class TextureHolder {
    public SurfaceTexture mSurfaceTexture;
    private int mSurfaceTextureID;
    /**
     * A 4x4 column-major matrix that each updateTexImage overwrites in place; getmMPV hands out
     * this same array.
     */
    private final float[] mMPV = new float[16];

    public void onCreate(SurfaceTexture.OnFrameAvailableListener listener) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mSurfaceTextureID = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mSurfaceTextureID);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Frames reach the texture only through this SurfaceTexture, and the listener hears of
        // each new one.
        mSurfaceTexture = new SurfaceTexture(mSurfaceTextureID);
        mSurfaceTexture.setOnFrameAvailableListener(listener);
    }

    public void updateTexImage() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mMPV);
        }
    }

    public void onDestroy() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // Zero is never a name that glGenTextures returns, so it marks "no texture" and keeps a
        // second onDestroy from deleting again.
        if (mSurfaceTextureID != 0) {
            GLES20.glDeleteTextures(1, new int[]{mSurfaceTextureID}, 0);
            mSurfaceTextureID = 0;
        }
    }

    public float[] getmMPV() {
        return mMPV;
    }

    public int getmSurfaceTextureID() {
        return mSurfaceTextureID;
    }
}
