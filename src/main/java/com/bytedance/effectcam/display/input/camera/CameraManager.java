/*
 * Wraps one camera backend behind a single facade. The constructor picks the Camera2 or Camera1
 * implementation. Callers then open or switch a camera, call start to create the preview texture
 * and begin preview, and pull frames through updateTexImage. A successful open or switch refreshes
 * the preview size and the shared resolution list before the caller's listener fires. Many methods
 * synchronize on the manager, and the two Camera2 query helpers read camera characteristics
 * straight from the system camera service.
 */
package com.bytedance.effectcam.display.input.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Pair;
import android.util.Size;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CameraManager {
    private static final String TAG = "IESCameraManager";
    private static final int NUM_BUFFERS = 3;

    /**
     * Shared by every instance and filled only once, on the first successful open or switch, as
     * width-height pairs; later opens leave it unchanged even when a different camera is opened.
     */
    public static LinkedList<Pair<Integer, Integer>> resolutionList;
    private CameraInterface iesCamera;
    private Context mContext;
    /**
     * Cached torch answer: -1 means not yet asked, 1 supported, 0 unsupported.
     */
    private int torchSupportedFlag = -1;
    private CameraPreviewSizeInterface mCameraPreviewSizeInterface;
    /**
     * Width then height of the current preview; stays {0, 0} until a camera open or switch
     * succeeds.
     */
    private int[] previewSize = new int[2];
    private TextureHolder mTextureHolder;
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener;

    public CameraManager(Context context, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        this.onFrameAvailableListener = onFrameAvailableListener;
        mContext = context;

        // Camera2 is used only on API 21 or later and only when the lower-cased device model is on
        // the allow list; for example, a model absent from the list gets Camera1 even on a newer
        // Android release.
        boolean camera2Usable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Camera2EnableConfig.CAM2_ENABLE_LIST.contains(Build.MODEL.toLowerCase());

        iesCamera = camera2Usable ? new Camera2() : new Camera1();
        mTextureHolder = new TextureHolder();
        iesCamera.init(context);
    }

    /**
     * get setting camera resolution and
     * supple camera resolution list
     */
    private synchronized void initParam() {
        // Runs from the open and switch success callbacks, so the size stored and reported here
        // belongs to the camera just opened.
        previewSize = iesCamera.initCameraParam();
        if (resolutionList == null) {
            List<int[]> tmpList = iesCamera.getSupportedPreviewSizes();
            resolutionList = new LinkedList<>();

            for (int[] item : tmpList) {
                resolutionList.add(new Pair(item[0], item[1]));
            }
        }
        // The listener gets width first, then height.
        if (mCameraPreviewSizeInterface != null) {
            mCameraPreviewSizeInterface.previewSize(previewSize[0], previewSize[1]);
        }
    }

    private synchronized void startPreview(SurfaceTexture surfaceTexture) {
        iesCamera.startPreview(surfaceTexture);
    }

    public synchronized void cancelAutoFocus() {
        iesCamera.cancelAutoFocus();
    }

    public synchronized void changeCamera(int cameraId, CameraListener cameraListener) {
        // The wrapper refreshes parameters before the caller hears of success, and a null caller
        // listener is tolerated here.
        iesCamera.changeCamera(cameraId, new CameraListener() {
            @Override
            public void onOpenSuccess() {
                initParam();
                if (cameraListener != null) {
                    cameraListener.onOpenSuccess();
                }
            }

            @Override
            public void onOpenFail() {
                if (cameraListener != null) {
                    cameraListener.onOpenFail();
                }
            }
        });
    }

    public synchronized void close() {
        iesCamera.close();
    }

    public synchronized boolean currentValid() {
        boolean cameraValid = iesCamera.currentValid();
        // True only when the backend reports a usable camera and the texture holder has a surface
        // texture.
        return cameraValid && mTextureHolder.mSurfaceTexture != null;
    }

    public void deleteTextureId() {
        mTextureHolder.onDestroy();
    }


    public synchronized void enableTorch(boolean flag) {
        iesCamera.enableTorch(flag);
    }

    public Map<String, Boolean> getCam2720pSupports(Context context) {
        Map<String, Boolean> cam2_720p = new HashMap<>(2);
        // Below API 21 the map comes back empty.
        if (Build.VERSION.SDK_INT < 21)
            return cam2_720p;

        android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Any failure ends the whole loop, so the map holds only cameras read before it; for
        // example, with ids "0" and "1", an error on "1" returns only "0".
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                boolean support720p = false;
                // True only for an exact 1280x720 output size usable with a SurfaceTexture.
                for (Size size : sizes) {
                    if (size.getWidth() == 1280 && size.getHeight() == 720) {
                        support720p = true;
                        break;
                    }
                }
                cam2_720p.put(cameraId, support720p);
            }
        } catch (Exception e) {

        }
        return cam2_720p;
    }

    public Map<String, Integer> getCam2HardwareSupportLevels(Context context) {
        Map<String, Integer> hardwareLevels = new HashMap<>(2);
        if (Build.VERSION.SDK_INT < 21)
            return hardwareLevels;
        android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
                // May be null if the camera does not report the key, and the map then stores that
                // null.
                Integer hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                hardwareLevels.put(cameraId, hardwareLevel);
            }
        } catch (Exception e) {

        }
        return hardwareLevels;
    }

    public int getCameraPosition() {
        // -1 signals that there is no backend.
        if (iesCamera == null) return -1;
        return iesCamera.getCameraPosition();
    }

    public float[] getMPV() {
        return mTextureHolder.getmMPV();
    }

    public int getOrientation() {
        return iesCamera.getOrientation();
    }

    public int[] getPreviewWH() {
        return iesCamera.getPreviewWH();
    }

    public int getTextureId() {
        return mTextureHolder.getmSurfaceTextureID();
    }

    public int getsHeight() {
        return previewSize[1];
    }

    public int getsWidth() {
        return previewSize[0];
    }

    public boolean isFlipHorizontal() {
        return iesCamera.isFlipHorizontal();
    }

    public synchronized boolean isTorchSupported() {
        // Asked once per manager, and the answer is kept after a camera switch.
        if (torchSupportedFlag == -1) {
            boolean isTorchSupported = iesCamera.isTorchSupported();
            torchSupportedFlag = isTorchSupported ? 1 : 0;
        }
        return torchSupportedFlag == 1;
    }

    public boolean isVideoStabilizationSupported() {
        if (iesCamera == null) return false;
        return iesCamera.isVideoStabilizationSupported();
    }

    /**
     * Unlike changeCamera, this listener is called with no null check, so callers must pass one.
     */
    public synchronized boolean open(int cameraID, final CameraListener listener) {
        return iesCamera.open(cameraID, new CameraListener() {
            @Override
            public void onOpenSuccess() {
                initParam();
                listener.onOpenSuccess();
            }

            @Override
            public void onOpenFail() {
                listener.onOpenFail();
            }
        });
    }

    public synchronized boolean open(CameraListener listener) {
        // Defaults to camera id 1.
        return open(1, listener);
    }

    public void setCameraPreviewSizeInterface(CameraPreviewSizeInterface cameraPreviewSizeInterface) {
        this.mCameraPreviewSizeInterface = cameraPreviewSizeInterface;
    }

    public synchronized boolean setFocusAreas(View view, float[] pos, int previewW) {
        return iesCamera.setFocusAreas(view, pos, previewW);
    }

    public boolean setVideoStabilization(boolean toggle) {
        if (iesCamera == null) return false;
        return iesCamera.setVideoStabilization(toggle);
    }

    public synchronized void setZoom(float zoom) {
        iesCamera.setZoom(zoom);
    }

    public synchronized void start() {
        // The texture holder is set up with the frame listener before preview starts, because
        // preview is handed the holder's surface texture.
        mTextureHolder.onCreate(onFrameAvailableListener);
        startPreview(mTextureHolder.mSurfaceTexture);
    }

    /**
     * Forwards to the texture holder; frame arrival is signalled through the listener given to the
     * constructor.
     */
    public void updateTexImage() {
        mTextureHolder.updateTexImage();
    }
}
