/*
 * Drives one camera through the camera2 API behind CameraInterface, with every callback posted to
 * the main looper. init must come first to fetch the system camera manager; open then reads the
 * camera's characteristics and requests the device, reporting the result later through the
 * listener. startPreview sizes the SurfaceTexture from mPreviewWH, builds a preview request aimed
 * at it and, once the session is configured, sends it as a repeating request. Later setting
 * changes edit that request builder and call repeat to resend it.
 */
package com.bytedance.effectcam.display.input.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera through the camera2 API (API 21+). The preview runs as one repeating request, which
 * torch, stabilisation, focus and zoom changes are written into.
 */
@TargetApi(21)
public class Camera2 implements CameraInterface {
    private static final String TAG = "Camera2";
    private static final int WANTED_AREA = 1280 * 720;
    private android.hardware.camera2.CameraManager mManager;
    /**
     * Device, session and repeating-request callbacks all run on the main thread through this
     * handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraDevice mDevice;
    private CameraCharacteristics mCharacteristics;
    private CameraCaptureSession mSession;
    private CaptureRequest.Builder mRequest;
    private int mCameraId;
    private int[] mPreviewWH = new int[2];

    @Override
    public void init(Context context) {
        mManager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public boolean open(int cameraId, final CameraListener listener) {
        // Closing first lets open serve for switching cameras too.
        close();
        try {
            String[] ids = mManager.getCameraIdList();
            if (ids.length == 0) {
                listener.onOpenFail();
                return false;
            }
            // The index is into the system's id list; an index past its end falls back to the
            // first camera.
            mCameraId = cameraId < ids.length ? cameraId : 0;
            // Characteristics are read before the device opens, so size, torch, orientation and
            // facing queries work as soon as open returns.
            mCharacteristics = mManager.getCameraCharacteristics(ids[mCameraId]);
            mManager.openCamera(ids[mCameraId], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    mDevice = camera;
                    listener.onOpenSuccess();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // A disconnect clears the device without telling the listener.
                    camera.close();
                    mDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    // An error after opening also reports onOpenFail, so the listener can hear of
                    // failure after success.
                    camera.close();
                    mDevice = null;
                    listener.onOpenFail();
                }
            }, mHandler);
            // True means only that the open request was made; success or failure arrives later
            // through the listener.
            return true;
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "open camera " + cameraId, e);
            listener.onOpenFail();
            return false;
        }
    }

    @Override
    public void changeCamera(int cameraId, CameraListener listener) {
        open(cameraId, listener);
    }

    @Override
    public void close() {
        // The session is closed before its device.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mDevice != null) {
            mDevice.close();
            mDevice = null;
        }
        // Dropping the builder turns later setting changes into no-ops until the next
        // startPreview.
        mRequest = null;
    }

    @Override
    public boolean currentValid() {
        return mDevice != null;
    }

    @Override
    public int[] initCameraParam() {
        for (int[] size : getSupportedPreviewSizes()) {
            // mPreviewWH itself holds the running best, so a size kept from an earlier call is the
            // starting point, and a zero width lets the first size win. Nothing is applied to the
            // camera here; startPreview uses the size for the texture buffer.
            if (mPreviewWH[0] == 0 || Math.abs(size[0] * size[1] - WANTED_AREA)
                    < Math.abs(mPreviewWH[0] * mPreviewWH[1] - WANTED_AREA)) {
                mPreviewWH = size;
            }
        }
        return mPreviewWH;
    }

    @Override
    public List<int[]> getSupportedPreviewSizes() {
        List<int[]> sizes = new ArrayList<>();
        // No characteristics, or no stream map, gives an empty list.
        StreamConfigurationMap map = mCharacteristics == null ? null
                : mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map != null) {
            for (Size size : map.getOutputSizes(SurfaceTexture.class)) {
                sizes.add(new int[]{size.getWidth(), size.getHeight()});
            }
        }
        return sizes;
    }

    @Override
    public void startPreview(SurfaceTexture surfaceTexture) {
        if (mDevice == null) {
            return;
        }
        // Camera2 delivers frames at the size of the target surface's buffer, so this is where the
        // chosen preview size takes effect.
        surfaceTexture.setDefaultBufferSize(mPreviewWH[0], mPreviewWH[1]);
        Surface surface = new Surface(surfaceTexture);
        try {
            mRequest = mDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mRequest.addTarget(surface);
            mDevice.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The session is stored before repeat, which does nothing while it is null.
                    mSession = session;
                    repeat();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "preview session failed");
                }
            }, mHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "startPreview", e);
        }
    }

    private void repeat() {
        // Runs both when the session forms and after each setting change; a change made before the
        // session exists stays in the builder and goes out with the first repeat.
        if (mSession == null || mRequest == null) {
            return;
        }
        try {
            mSession.setRepeatingRequest(mRequest.build(), null, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "repeating request", e);
        }
    }

    @Override
    public void cancelAutoFocus() {
        if (mRequest != null) {
            // Cancel goes out once in the repeating request, then is reset to idle in the builder
            // only, so the next resend carries idle.
            mRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            repeat();
            mRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }
    }

    @Override
    public void enableTorch(boolean on) {
        // Needs both a preview request and a flash unit.
        if (mRequest != null && isTorchSupported()) {
            mRequest.set(CaptureRequest.FLASH_MODE, on ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            repeat();
        }
    }

    @Override
    public boolean isTorchSupported() {
        Boolean flash = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flash != null && flash;
    }

    @Override
    public int getCameraPosition() {
        return mCameraId;
    }

    @Override
    public int getOrientation() {
        Integer orientation = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Without characteristics the orientation reads as 0.
        return orientation == null ? 0 : orientation;
    }

    @Override
    public int[] getPreviewWH() {
        return mPreviewWH;
    }

    @Override
    public boolean isFlipHorizontal() {
        Integer facing = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.LENS_FACING);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean isVideoStabilizationSupported() {
        int[] modes = mCharacteristics == null ? null
                : mCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (modes != null) {
            for (int mode : modes) {
                // Only an ON mode counts, so a list that holds just OFF gives false.
                if (mode == CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean setVideoStabilization(boolean on) {
        if (mRequest == null || !isVideoStabilizationSupported()) {
            return false;
        }
        mRequest.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, on
                ? CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON : CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        repeat();
        return true;
    }

    @Override
    public boolean setFocusAreas(View view, float[] pos, int previewWidth) {
        Rect active = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (mRequest == null || active == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // The touch point is mapped onto the sensor's active array; the area is a tenth of it wide.
        int x = (int) (pos[0] / view.getWidth() * active.width());
        int y = (int) (pos[1] / view.getHeight() * active.height());
        int half = active.width() / 20;
        Rect area = new Rect(Math.max(0, x - half), Math.max(0, y - half),
                Math.min(active.width(), x + half), Math.min(active.height(), y + half));
        mRequest.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(area, 1000)});
        mRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        // Start is sent along with the new regions, then the builder goes back to idle so later
        // resends carry idle rather than start.
        mRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        repeat();
        mRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        return true;
    }

    @Override
    public void setZoom(float zoom) {
        Rect active = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float max = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (mRequest == null || active == null || max == null) {
            return;
        }
        // The fraction, clamped to 0..1, moves the factor from 1 to the maximum digital zoom, and
        // a centred crop of 1/factor on each side does the zooming. Example: 0.5 with a maximum of
        // 4 gives factor 2.5, so a 4000x3000 array is cropped to 1600x1200 at 1200,900.
        float factor = 1f + Math.max(0f, Math.min(1f, zoom)) * (max - 1f);
        int w = (int) (active.width() / factor), h = (int) (active.height() / factor);
        int left = (active.width() - w) / 2, top = (active.height() - h) / 2;
        mRequest.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + w, top + h));
        repeat();
    }
}
