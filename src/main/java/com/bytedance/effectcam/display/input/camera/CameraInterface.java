package com.bytedance.effectcam.display.input.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;

import java.util.List;

/**
 * One camera API behind CameraManager. Sizes are {width, height} pairs.
 */
public interface CameraInterface {
    void init(Context context);

    boolean open(int cameraId, CameraListener listener);

    void changeCamera(int cameraId, CameraListener listener);

    void close();

    boolean currentValid();

    /** Applies the chosen preview size and returns it. */
    int[] initCameraParam();

    List<int[]> getSupportedPreviewSizes();

    void startPreview(SurfaceTexture surfaceTexture);

    void cancelAutoFocus();

    void enableTorch(boolean on);

    boolean isTorchSupported();

    int getCameraPosition();

    int getOrientation();

    int[] getPreviewWH();

    boolean isFlipHorizontal();

    boolean isVideoStabilizationSupported();

    boolean setVideoStabilization(boolean on);

    /** pos is the touch point in view pixels. */
    boolean setFocusAreas(View view, float[] pos, int previewWidth);

    /** zoom is a fraction of the maximum zoom, 0 to 1. */
    void setZoom(float zoom);
}
