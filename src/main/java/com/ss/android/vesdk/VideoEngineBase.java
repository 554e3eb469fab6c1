/*
 * Abstract base for a video engine that keeps package-visible session, camera, encoding, listener
 * and effect state shared with its subclasses. Subclasses supply status, preview, speed, cropping,
 * touch points and effect or sticker calls through the abstract methods. initialize validates and
 * stores the camera, encoding and record settings and two directory paths, so those fields stay
 * null until it runs. The surface, listener and startRecording entry points throw
 * UnsupportedOperationException here unless a subclass overrides them.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.view.Surface;

import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.ttve.model.EffectParams;
import com.ss.android.vesdk.recorder.RecordCallback;

public abstract class VideoEngineBase {
    String sessionId;
    long startTimeMs;
    int frameCount;

    ModelData resourceInfo;
    RecordConfig recordConfig;
    String recordDir;
    VECameraSettings cameraSettings;
    VEVideoEncodeSettings encodeSettings;

    /**
     * Starts at RecordMode.DEFAULT and is exposed through getMode; nothing in this class changes
     * it.
     */
    RecordMode mode = RecordMode.DEFAULT;

    SceneInfo sceneInfo;
    Context context;
    IStickerRequestCallback stickerCallback;
    VEListener.PreviewListener previewListener;
    VEListener.StateListener stateListener;
    EngineCallbacks.EncodeListener encodeListener;
    com.ss.android.vesdk.runtime.RuntimeEnv runtimeEnv;

    /**
     * These parameter objects are built with the engine, so they are non-null from construction,
     * unlike the settings fields that stay null until initialize.
     */
    com.ss.android.ttve.model.CameraParams cameraParams = new com.ss.android.ttve.model.CameraParams();
    com.ss.android.ttve.model.BeautyParams beautyParams = new com.ss.android.ttve.model.BeautyParams();
    com.ss.android.ttve.model.FilterParams filterParams = new com.ss.android.ttve.model.FilterParams();
    EffectParams effectParams = new EffectParams();
    com.ss.android.ttve.model.StickerParams stickerParams = new com.ss.android.ttve.model.StickerParams();
    AudioParams audioParams = new AudioParams();

    String modelsDir;
    VEListener.InfoListener infoListener;
    EngineCallbacks.EffectListener effectListener;

    com.ss.android.vesdk.engine.EngineHandle engineHandle;
    VEListener.RecordListener recordListener;
    boolean enabled;

    /**
     * Stores only the context, runtime environment and engine handle; the settings and listeners
     * keep their defaults of null or freshly built parameter objects.
     */
    public VideoEngineBase(Context context, com.ss.android.vesdk.runtime.RuntimeEnv runtimeEnv, com.ss.android.vesdk.engine.EngineHandle handle) {
        this.context = context;
        this.runtimeEnv = runtimeEnv;
        engineHandle = handle;
    }

    public abstract int getStatus();

    /**
     * Does nothing by default; subclasses may override it to clear their own state.
     */
    public void reset() {
    }

    public abstract void release();

    public abstract int setCropRect(double left, double top, double right, double bottom);

    public abstract int setTouchPoint(float x, float y);

    public abstract int setExposurePoint(float x, float y);

    public abstract int setZoomPoint(float x, float y);

    public abstract String getVersion();

    public abstract int setFocusPoint(float x, float y);

    public abstract int setTrimRange(double startTime, double endTime, double startCut, double endCut);

    public abstract void stop();

    public abstract int startPreview(int width, int height, boolean isReverse, boolean isLongVideo, EngineCallbacks.PreviewCallback cb);

    public void setPreviewSurface(Surface surface, VEListener.SurfaceListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public abstract int setSpeed(float speed);

    public int startRecording(RecordCallback cb, VEVideoEncodeSettings videoEncodeSettings, RecordConfig recordConfig,
                              CameraConfig cameraConfig, String audioFilePath, String crashDir) {
        // Both startRecording overloads throw here, so callers reaching this base version must
        // handle UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet. Use TECameraVideoRecorder");
    }

    public int startRecording(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEncodeSettings, RecordConfig recordConfig,
                              CameraConfig cameraConfig, String audioFilePath, String crashDir) {
        throw new UnsupportedOperationException("Not supported yet. Use TECameraVideoRecorder");
    }

    public int initialize(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEncodeSettings, RecordConfig recordConfig,
                          String audioFilePath, String crashDir) {

        // Checks run in order, so only the first null argument is reported; recordConfig is not
        // checked and may be stored as null.
        if (cameraSettings == null) {
            throw new NullPointerException("CameraSettings could not be null");
        } else if (videoEncodeSettings == null) {
            throw new NullPointerException("VideoEncodeSettings could not be null");
        } else if (audioFilePath == null) {
            throw new NullPointerException("recordDir could not be null");
        } else if (crashDir == null) {
            throw new NullPointerException("modelsDir could not be null");
        }
        this.cameraSettings = cameraSettings;
        this.encodeSettings = videoEncodeSettings;
        this.recordConfig = recordConfig;
        // The audioFilePath argument is kept in recordDir and crashDir in modelsDir.
        this.recordDir = audioFilePath;
        this.modelsDir = crashDir;
        // Always returns 0 once all checks pass; failures surface only as exceptions.
        return 0;
    }

    public void setRecordListener(RecordCallback cb) throws UnsupportedOperationException {
        // Declares the unchecked UnsupportedOperationException, which it always throws unless
        // overridden.
        throw new UnsupportedOperationException("Not supported yet. Use TECameraVideoRecorder");
    }

    public void setListener(VEListener.SurfaceListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public abstract void setStickerParam(String stickerName, String key, float intensity);

    public abstract int setEffectParam(String effectName, float subType, float intensity);

    public abstract int setEffectFlag(String effectName, float subType, boolean enable);

    public abstract int addEffect(String effectName, int effectType, int effectKey, boolean preview);

    public abstract int addSticker(String stickerName, String imageName, int type, String stickerPath, String extra);

    public abstract int setMaterialPath(int type, String filename);

    public abstract int setFlags(boolean isPreview, boolean isColorEnhance, boolean isStabilization, boolean isSubScaleVideo);

    public abstract int setMask(double left, double top, double right, double bottom);

    public abstract int applyTransform(double[] mat, double angle);

    public abstract void setColorBalance(float temperaturePercent, float mTint, float saturation);

    public RecordMode getMode() {
        return this.mode;
    }
}
