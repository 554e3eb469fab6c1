package com.bytedance.effectcam.display.output;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.effectcam.model.BaseFeatureModel;

/**
 * Output surface for the effect pipeline. It takes gesture events, sticker, feature and
 * aux-texture settings, and controls recording.
 */
public interface ISurfaceView{

    void cancelRecording();

    String[] getSlamAuxTextureKeys(int auxTextureId);

    int getViewHeight();

    int getViewWidth();

    /**
     * init surface
     */
    void init(Context context, Handler cameraHandler);

    void moveEvent(float ndcX, float ndcY);

    void needSaveImage();

    void onPause();

    void onResume();

    void postRunnable(Runnable runnable);

    /**
     * @param runnable runnable
     */
    void queueEvent(Runnable runnable);

    void resizeSDK(int resizeMode);


    void rotationEvent(float angle);

    void scaleEvent(float scale);

    int setAuxTexture(int textureId, String key, int width, int height);

    /**
     * 设置是否需要裁切
     * @param clipFlag clipFlag
     */
    void setClipFlag(int clipFlag);

    /**
     * set BaseFeatureModel
     *
     * @param feature feature
     */
    void setFeature(BaseFeatureModel feature);

    /**
     * set image height
     *
     * @param imageHeight imageHeight
     */
    void setImageHeight(int imageHeight);

    /**
     * set image width
     *
     * @param imageWidth imageWidth
     */
    void setImageWidth(int imageWidth);

    /**
     * set sticker path
     *
     * @param sticker sticker
     */
    void setSticker(String sticker);

    /**
     * touch interface
     * @param listener listener
     */
    void setTouchListener(View.OnTouchListener listener);

    /**
     * set view layout params
     *
     * @param layoutParams layoutParams
     */
    void setViewLayoutParams(ViewGroup.LayoutParams layoutParams);

    void startRecording();

    void startRecordingWithoutAudio();

    void stopRecording();

    /**
     * switch camera pos
     */
    void switchCamera();

    /**
     * touch event interface
     * @param ndcX ndcX x
     * @param ndcY ndcY y
     */
    void touchEvent(float ndcX, float ndcY);

    /**
     * touch type interface
     *
     * @param type type
     */
    void touchType(int type);
}
