/*
 * Passes camera calls from the GL surface view to one CameraManager and hands back its preview
 * texture, size, orientation and mirroring. The manager gets a single frame listener at
 * construction, which relays each frame to whatever listener startPreview last stored. Frames that
 * arrive before the first startPreview are therefore dropped, and a later startPreview redirects
 * frames without rebuilding the manager.
 */
package com.bytedance.effectcam.display;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.bytedance.effectcam.display.input.camera.CameraListener;
import com.bytedance.effectcam.display.input.camera.CameraManager;

/**
 * The camera as the GL surface view uses it: a CameraManager whose frame listener is the one
 * handed to startPreview.
 */
public class CameraProxy {
    private final CameraManager mCameraManager;
    /**
     * Written by startPreview and read in the camera's frame callback; null until the first
     * startPreview.
     */
    private SurfaceTexture.OnFrameAvailableListener mFrameListener;

    public CameraProxy(Context context) {
        // The manager keeps this one relay for its whole life, so swapping listeners only means
        // rewriting mFrameListener.
        mCameraManager = new CameraManager(context, new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (mFrameListener != null) {
                    mFrameListener.onFrameAvailable(surfaceTexture);
                }
            }
        });
    }

    public boolean openCamera(int cameraId, CameraListener listener) {
        return mCameraManager.open(cameraId, listener);
    }

    public void changeCamera(int cameraId, CameraListener listener) {
        mCameraManager.changeCamera(cameraId, listener);
    }

    public void releaseCamera() {
        mCameraManager.close();
    }

    /** Creates the preview texture and starts the preview; runs on the GL thread. */
    public void startPreview(SurfaceTexture.OnFrameAvailableListener listener) {
        // Stored before the preview starts so that its first frames are already relayed.
        mFrameListener = listener;
        mCameraManager.start();
    }

    public boolean isCameraValid() {
        return mCameraManager.currentValid();
    }

    public void updateTexture() {
        mCameraManager.updateTexImage();
    }

    public int getPreviewTexture() {
        return mCameraManager.getTextureId();
    }

    public void deleteTexture() {
        mCameraManager.deleteTextureId();
    }

    public int getPreviewWidth() {
        return mCameraManager.getsWidth();
    }

    public int getPreviewHeight() {
        return mCameraManager.getsHeight();
    }

    public int getOrientation() {
        return mCameraManager.getOrientation();
    }

    public boolean isFlipHorizontal() {
        return mCameraManager.isFlipHorizontal();
    }
}
