/*
 * Runs the GL effect pipeline: a GLRender preprocesses the input texture, the shared RenderManager
 * applies effects into an output texture of image size, and GLRender then draws the result to the
 * surface. The image size must be set before initViewPort and process, because both the vertex
 * buffer and the output texture are sized from it. Touch coordinates are normalized by the surface
 * size stored in initViewPort. Each feature setter passes its model's values to RenderManager and
 * records the model in an EffectStatusModel, which lets recoverStatus reapply beauty, sticker,
 * filter and reshape. GLES20 calls need a current GL context on the calling thread.
 */
package com.bytedance.effectcam.display.procedure;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import com.zendebex.effectsdk.OpenGLUtils;
import com.zendebex.effectsdk.render.DeviceRotationListener;
import com.zendebex.effectsdk.render.RenderManager;
import com.bytedance.effectcam.display.GLRender;
import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.EffectStatusModel;
import com.bytedance.effectcam.model.FilterModel;
import com.bytedance.effectcam.model.MusicEffectModel;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.model.StickerModel;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.setting.SettingHelper;

import java.nio.ByteBuffer;

/**
 * 渲染后端处理
 * 1. bef_framework处理
 * 2. 模型设定
 */
public class ProcedureHelper {
    private static final String TAG = "processor";
    private int mImageWidth;
    private int mImageHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * One-element array holding the output texture. process or imageProcess creates it on first
     * use at the current image size. It keeps that size until deleteTexture clears it.
     */
    private int[] mEffectTextureId;
    /**
     * Return value of the most recent process call. imageProcess does not update it.
     */
    public int algorithmRes = 0;
    //渲染管理器
    private RenderManager mFXProcessor = RenderManager.getInstance();
    /**
     * Holds the last model applied through each setter.
     */
    private EffectStatusModel mEffectStatusModel = new EffectStatusModel();
    private GLRender mGLRender = new GLRender();

    /**
     * Returns RenderManager's init result. The face detection flag is read from SettingHelper at
     * call time.
     */
    public boolean init(Context context) {
        return mFXProcessor.init(context,
                FileUtils.ALGORITHM_RESOURCE_DIR, "nexus",
                SettingHelper.getInstance().isUsedSTFaceDetect());
    }

    /**
     * Reapplies the stored models in the order beauty, sticker, filter, reshape. The music effect
     * is not reapplied. The reshape model's type is overwritten with RESHAPE_DIR_NAME before it is
     * applied.
     */
    public void recoverStatus() {
        setBeautify(mEffectStatusModel.getCurBeautyModel());
        switchStickerType(mEffectStatusModel.getCurStickerModel());
        setFilterType(mEffectStatusModel.getCurFilterModel());
        ReshapeModel reshapeModel = mEffectStatusModel.getCurReshapeModel();
        reshapeModel.setCurType(FileUtils.RESHAPE_DIR_NAME);
        setReshapeType(reshapeModel);
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void destroy() {
        mFXProcessor.release();
        mGLRender.destroy();
    }

    //region SLam活动对象
    public int setAuxTexture(int textureId, String key, int width, int height) {
        // The field is declared as RenderManager, so this test fails only when the field is null.
        if (mFXProcessor instanceof RenderManager) {
            return mFXProcessor.setAuxTexture(textureId, key, width, height);
        } else {
            return -1;
        }
    }
    public String[] getSlamAuxTextureKeys(int type) {
        if (mFXProcessor instanceof RenderManager) {
            return mFXProcessor.getSlamAuxTextureKeys(type);
        } else {
            return null;
        }
    }
    //endregion

    //region image process
    public void initViewPort(int width, int height, int clipFlag) {
        if (width == 0 || height == 0) {
            return;
        }
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight,
                mImageWidth, mImageHeight, clipFlag);
        mGLRender.init(mImageWidth, mImageHeight);

    }

    /**
     * Same as the clip-flag overload, except the vertex buffer is computed without a clip flag.
     */
    public void initViewPort(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        mSurfaceHeight = height;
        mSurfaceWidth = width;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight,
                mImageWidth, mImageHeight);
        mGLRender.init(mImageWidth, mImageHeight);
        Log.e("djjowfy ", " Surface width " + mSurfaceWidth + " Surface height " +
                mSurfaceHeight + " Image width " + mImageWidth + " Image height " + mImageHeight);
    }

    public void deleteTexture() {
        // The null check turns repeat calls into no-ops. The next process call allocates a new
        // texture.
        if (mEffectTextureId != null) {
            GLES20.glDeleteTextures(1, mEffectTextureId, 0);
            mEffectTextureId = null;
        }
    }

    /**
     * Lazily creates the output texture, runs GLRender's preprocessing on the input, and then
     * renders effects into the output. The caller always gets the same texture id until
     * deleteTexture is called.
     */
    public int process(int inputTextureId, RenderManager.ClockwiseRotation outputOrientation,
                       double timeStamp) {
        if (mEffectTextureId == null) {
            mEffectTextureId = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight,
                    mEffectTextureId, GLES20.GL_TEXTURE_2D);
        }
        inputTextureId = mGLRender.preProcess(inputTextureId);
        // process beauty&effect
        algorithmRes = mFXProcessor.process(inputTextureId, mEffectTextureId[0],
                mImageWidth, mImageHeight, outputOrientation, timeStamp);
        return mEffectTextureId[0];
    }

    // 不经过预处理，直接处理输入纹理
    public int imageProcess(int inputTextureId, RenderManager.ClockwiseRotation outputOrientation,
                            double timeStamp) {
        if (mEffectTextureId == null) {
            mEffectTextureId = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight,
                    mEffectTextureId, GLES20.GL_TEXTURE_2D);
        }
        // The result code is discarded here.
        mFXProcessor.process(inputTextureId, mEffectTextureId[0],
                mImageWidth, mImageHeight, outputOrientation, timeStamp);
        return mEffectTextureId[0];
    }

    public int updateHandDetectMaxNum(int count) {
        return mFXProcessor.setHandDetectMaxNum(count);
    }

// endregion

    public void drawFrame(int textureId) {
        // Uses the surface size from the last successful initViewPort. Before that call it is 0 by
        // 0.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.onDrawFrame(textureId);
    }

    //region audio process
    public boolean needNativeAudio() {
        return mFXProcessor.isAudioNeeded();
    }

    public float[] audioProcess(float[] input, int format) {
        return mFXProcessor.processAudio(input, format);
    }

    public boolean audioInit(int sampleRate, int channel) {
        return mFXProcessor.initAudio(sampleRate, channel);
    }
    //endregion

    public void saveTextureToFrameBuffer(int textureId, ByteBuffer bitmapBuffer) {
        mGLRender.saveTextureToFrameBuffer(textureId, bitmapBuffer);
    }

    //region set feature
    public void setFeature(BaseFeatureModel model) {
        // The checks are independent ifs rather than else-ifs, so a model matching more than one
        // type is applied once for each match.
        if (model instanceof StickerModel) {
            switchStickerType((StickerModel)model);//需要经过Model的中转
        }
        if (model instanceof ReshapeModel) {
            setReshapeType((ReshapeModel)model);
        }
        if (model instanceof FilterModel) {
            setFilterType((FilterModel)model);
        }
        if (model instanceof BeautyModel) {
            setBeautify((BeautyModel)model);
        }
        if (model instanceof MusicEffectModel) {
            setMusicEffectType((MusicEffectModel)model);
        }
    }

    private void switchStickerType(StickerModel stickerModel) {
        String path = stickerModel.getStickerResource();
        Log.d(TAG, "switch resource " + path);
        if (TextUtils.isEmpty(path)) {
            mFXProcessor.switchResource("");
        } else {
            mFXProcessor.switchResource(path);
        }
        // Two hands are detected when the sticker declares a ParticleJoint effect, and one hand
        // otherwise.
        int count = 1;
        if (stickerModel.isAssignedEffect("ParticleJoint")) {
            count = 2;
        }
        updateHandDetectMaxNum(count);
        mEffectStatusModel.setCurStickerModel(stickerModel);
    }

    private void setFilterType(FilterModel filterModel) {
        String filterName = filterModel.getCurrentFilter();
        float intensity = filterModel.getIntensity();
        Log.d(TAG, "set filter: " + filterName);
        if (TextUtils.isEmpty(filterName)) {
            // An empty or null filter name clears the filter with intensity 0 and ignores the
            // model's intensity.
            mFXProcessor.setFilter("", 0.0f);
        } else {
            mFXProcessor.setFilter(filterName, intensity);
        }
        mEffectStatusModel.setCurFilterModel(filterModel);
    }

    private void setBeautify(BeautyModel beautyModel) {
        String type = beautyModel.getCurType();
        float smoothIntensity = beautyModel.getSmoothIntensity();
        float whiteIntensity = beautyModel.getWhiteIntensity();
        float sharpIntensity = beautyModel.getSharpIntensity();
        mFXProcessor.setFaceBeauty(type, smoothIntensity, whiteIntensity, sharpIntensity);
        mEffectStatusModel.setCurBeautyModel(beautyModel);
    }

    public void setIntensity(float intensity) {
        mFXProcessor.setBrushIntensity(intensity);
    }

    private void setMusicEffectType(MusicEffectModel musicEffectModel) {
        String resource = musicEffectModel.getMusicEffectName();
        Log.d(TAG, "music type" + resource);
        if (TextUtils.isEmpty(resource)) {
            mFXProcessor.acceptResource("");
        } else {
            mFXProcessor.acceptResource(resource);
        }
        mEffectStatusModel.setCurMusicEffectModel(musicEffectModel);
    }

    private void setReshapeType(ReshapeModel reshapeModel) {
        String type = reshapeModel.getCurType();
        float eyesIntensity = reshapeModel.getEyesIntensity();
        float cheekIntensity = reshapeModel.getCheekIntensity();
        Log.d(TAG, "reshape resource " + type + " eyesIntensity " + eyesIntensity
                + " cheekIntensity " + cheekIntensity);
        if (TextUtils.isEmpty(type)) {
            // An empty type clears the reshape and ignores both of the model's intensities.
            mFXProcessor.setReshape("", 0.0f, 0.0f);
        } else {
            mFXProcessor.setReshape(type, eyesIntensity, cheekIntensity);
        }
        mEffectStatusModel.setCurReshapeModel(reshapeModel);
    }

    //endregion

    //region set touch event
    public void setBrush(String brushPath) {
        mFXProcessor.setBrush(brushPath);
    }
    public void drawBrush(float x, float y, int width, int height) {
        // Only the coordinates are normalized by the surface size. width and height are passed
        // through unchanged.
        final float scaleX = x / mSurfaceWidth;
        final float scaleY = y / mSurfaceHeight;
        mFXProcessor.drawBrush(scaleX, scaleY, width, height);
    }
    public void undoBrush() {
        mFXProcessor.undoBrush();
    }
    public void scaleEvent(float scale) {
        if (mFXProcessor instanceof RenderManager) {
            mFXProcessor.scaleEvent(scale);
        }
    }
    public void touchEvent(float x, float y) {
        if (mFXProcessor instanceof RenderManager) {
            mFXProcessor.touchEvent(x / mSurfaceWidth, y / mSurfaceHeight); // Normalized to [0, 1]
        }
    }
    public void moveEvent(float x, float y) {
        if (mFXProcessor instanceof RenderManager) {
            mFXProcessor.moveEvent(x / mSurfaceWidth, y / mSurfaceHeight); // Normalized to [0, 1]
        }
    }
    public void rotationEvent(float rotation) {
        if (mFXProcessor instanceof RenderManager) {
            mFXProcessor.rotationEvent(rotation);
        }
    }
    public void touchType(int type) {
        mFXProcessor.touchEventByType(type);
    }
    //endregion
    public void changeCamera(int cameraPos) {
        // Inverts the position value, so 0 is sent as 1 and 1 as 0. The status model keeps the
        // caller's original value, which is what getCameraPos returns.
        mFXProcessor.setCameraPosition(RenderManager.CameraPosition.fromValue(
                1 - cameraPos));
        mEffectStatusModel.setCameraPosition(cameraPos);
    }
    public int getCameraPos() {
        return mEffectStatusModel.getCameraPosition();
    }


    public DeviceRotationListener getFXProcessor() {
        return this.mFXProcessor;
    }

    public void switchFilter(String leftFilterName, String rightFilterName, float percent) {
        Log.e("processor", "leftFilterName: " + leftFilterName + "  rightFilterName: " + rightFilterName);
        Log.e("processor", "position = " + percent);
        mFXProcessor.switchFilter(leftFilterName.isEmpty() ? "" : leftFilterName,
                rightFilterName.isEmpty() ? "" : rightFilterName, percent);
    }

    public void adjustTextureBuffer(int orientation, boolean isMirror) {
        mGLRender.adjustTextureBuffer(orientation, isMirror);
    }
}
