/*
 * Drives one camera through the android.hardware.Camera API behind CameraInterface. open releases
 * any current camera and picks an id, initCameraParam then sets the preview size, and startPreview
 * sends frames to the given SurfaceTexture. Most other calls need an open camera and do nothing,
 * or return false, without one. Torch, stabilisation, focus and zoom are each applied by reading
 * the camera's Parameters, changing one setting and writing them back.
 */
package com.bytedance.effectcam.display.input.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera through android.hardware.Camera. The preview size is the supported one nearest in
 * area to 1280x720.
 */
public class Camera1 implements CameraInterface {
    private static final String TAG = "Camera1";
    private static final int WANTED_AREA = 1280 * 720;
    private Camera mCamera;
    private int mCameraId;
    private int[] mPreviewWH = new int[2];

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean open(int cameraId, CameraListener listener) {
        // Releasing first lets open double as camera switching, which is all changeCamera does.
        close();
        // An id past the last camera falls back to the first one.
        mCameraId = cameraId < Camera.getNumberOfCameras() ? cameraId : 0;
        try {
            // Camera.open throws if the camera is in use or unavailable; both that and a null
            // result end in onOpenFail.
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + mCameraId, e);
            mCamera = null;
        }
        if (mCamera == null) {
            listener.onOpenFail();
            return false;
        }
        listener.onOpenSuccess();
        return true;
    }

    @Override
    public void changeCamera(int cameraId, CameraListener listener) {
        open(cameraId, listener);
    }

    @Override
    public void close() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public boolean currentValid() {
        return mCamera != null;
    }

    @Override
    public int[] initCameraParam() {
        // Keeps the size whose area is closest to 1280x720 (921,600), and on a tie keeps the
        // earlier one. Example: among 1920x1080 (off by 1,152,000), 1280x960 (307,200) and 960x720
        // (230,400), 960x720 wins.
        int[] best = null;
        for (int[] size : getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size[0] * size[1] - WANTED_AREA) < Math.abs(best[0] * best[1] - WANTED_AREA)) {
                best = size;
            }
        }
        if (best != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(best[0], best[1]);
            mCamera.setParameters(parameters);
            mPreviewWH = best;
        }
        // With no camera or no sizes the previous size is returned, {0, 0} before any choice.
        return mPreviewWH;
    }

    @Override
    public List<int[]> getSupportedPreviewSizes() {
        List<int[]> sizes = new ArrayList<>();
        if (mCamera == null) {
            return sizes;
        }
        List<Camera.Size> supported = mCamera.getParameters().getSupportedPreviewSizes();
        if (supported != null) {
            for (Camera.Size size : supported) {
                sizes.add(new int[]{size.width, size.height});
            }
        }
        return sizes;
    }

    @Override
    public void startPreview(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }
        try {
            // The texture is attached before the preview starts so the first frames reach it.
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "startPreview", e);
        }
    }

    @Override
    public void cancelAutoFocus() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
        }
    }

    @Override
    public void enableTorch(boolean on) {
        // Only a camera whose flash modes include torch gets its flash mode changed.
        if (mCamera == null || !isTorchSupported()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    @Override
    public boolean isTorchSupported() {
        if (mCamera == null) {
            return false;
        }
        List<String> modes = mCamera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public int getCameraPosition() {
        return mCameraId;
    }

    @Override
    public int getOrientation() {
        // Orientation and facing come from the id's static info, so they answer even while the
        // camera is closed.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return info.orientation;
    }

    @Override
    public int[] getPreviewWH() {
        return mPreviewWH;
    }

    @Override
    public boolean isFlipHorizontal() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isVideoStabilizationSupported() {
        return mCamera != null && mCamera.getParameters().isVideoStabilizationSupported();
    }

    @Override
    public boolean setVideoStabilization(boolean on) {
        // Also returns false when no camera is open, since the support check needs one.
        if (!isVideoStabilizationSupported()) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setVideoStabilization(on);
        mCamera.setParameters(parameters);
        return true;
    }

    @Override
    public boolean setFocusAreas(View view, float[] pos, int previewWidth) {
        // A zero-sized view would make the mapping below infinite.
        if (mCamera == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getMaxNumFocusAreas() == 0) {
            return false;
        }
        // Camera areas run from -1000 to 1000 on both axes; the area is a 200-wide square.
        int x = (int) (pos[0] / view.getWidth() * 2000 - 1000);
        int y = (int) (pos[1] / view.getHeight() * 2000 - 1000);
        int left = Math.max(-1000, Math.min(800, x - 100));
        int top = Math.max(-1000, Math.min(800, y - 100));
        parameters.setFocusAreas(Collections.singletonList(
                new Camera.Area(new Rect(left, top, left + 200, top + 200), 1000)));
        // Auto mode is set together with the area so the autoFocus call below uses it; the null
        // callback ignores the result.
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(parameters);
        mCamera.autoFocus(null);
        return true;
    }

    @Override
    public void setZoom(float zoom) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            // The fraction is clamped to 0..1 and scaled to the camera's zoom steps: 0.5 with a
            // maximum of 60 gives step 30, and 1.5 clamps to 60.
            parameters.setZoom(Math.round(Math.max(0f, Math.min(1f, zoom)) * parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        }
    }
}
