/*
 * Shows a camera preview on a SurfaceView and hands preview, recording, screenshots, filters and
 * gestures to a VERecorder, with a VEHelper for features and stickers and a VESensorHelper for
 * device sensors. init stores the context and handler and then builds all three objects.
 * resetSdkSize releases them and rebuilds them for a new aspect type. Results go back to the
 * caller as handler messages: MSG_SAVED_IMG carries a Bitmap and MSG_FINISH_RECORDING carries the
 * recorded paths. Every other delegating method expects init to have run first, because the
 * recorder, helpers and handler are null until then.
 */
package com.bytedance.effectcam.display.output;

import bolts.Task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.model.DivideModel;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.ScreenUtils;
import com.bytedance.effectcam.utils.StrArray;
import com.bytedance.effectcam.vesdk.ShortVideoConfig;
import com.bytedance.effectcam.vesdk.VEHelper;
import com.bytedance.effectcam.vesdk.VESensorHelper;
import com.bytedance.effectcam.widget.CamProgressDialog;
import com.ss.android.vesdk.VEAudioEncodeSettings;
import com.ss.android.vesdk.VECameraSettings;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.VEVideoEncodeSettings;

import java.util.concurrent.Callable;

public class VESurfaceView extends SurfaceView implements ISurfaceView {
    //region 变量
    private static final String TAG = "GLSurfaceView";
    /**
     * Set only by init. initEditor and resetSdkSize pass it to the recorder and the sensor helper.
     */
    private Context mContext;

    /**
     * Supplied by init. It receives the screenshot and recording messages, and it runs the delayed
     * sensor registration.
     */
    private Handler mHandler;
    private VEHelper helper;
    private ProgressDialog dialog;
    private int mImageWidth, mImageHeight;
    private int mClipFlag = 0;
    private boolean audio = true; // 录制带声音
    /**
     * Aspect type that DivideModel.getRelativeHeight uses to derive the preview and encode height
     * from the configured video width. resetSdkSize replaces it.
     */
    private int selectType = 2;

    private Matrix matrix = new Matrix();
    //endregion

    //region 构造函数
    public VESurfaceView(Context context) {
        super(context);
    }

    public VESurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public static final int HEIGHT_BOTTOM = 40;
    private VESensorHelper sensorHelper;

    /**
     * Builds the recorder stack for init. The height follows from selectType, and the same width
     * and height go to both the camera preview and the encoder. mHandler must already be set,
     * because the sensor registration is posted on it.
     */
    private void initEditor() {
        recorder = new VERecorder(FileUtils.EDITER_DIR, mContext, this);
        helper = new VEHelper(recorder);
        int height = DivideModel.getRelativeHeight(selectType, ShortVideoConfig.getVideoWidth());
        mCameraSettings = new VECameraSettings.Builder()
                .setCameraType((byte) 3) // 设定摄像机类型
                .setPreviewSize(ShortVideoConfig.getVideoWidth(), height) // 设定拍摄的视频宽、高
                .build(); // 生成摄像机参数设定对象
        mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(2)
                .setVideoRes(ShortVideoConfig.getVideoWidth(), height)
                .setHwEnc(ShortVideoConfig.getRecordEncodeMode() == ShortVideoConfig.ENCODE_MODE.HW_ENCODE)
                .build();
        // A nonzero result is only logged, and the sensor helper is still created.
        int ret = recorder.init(mCameraSettings, mVideoEncodeSettings, new VEAudioEncodeSettings(), 4, 50000);
        if (ret != 0) {
            Log.v("zy", "RecordView init failed, ret = " + ret);
        }
        //注册传感器
        sensorHelper = new VESensorHelper(recorder, mContext);
        // Sensor registration runs one second later on the handler's thread instead of right after
        // recorder.init.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sensorHelper.registerSensor(false);
            }
        }, 1000);
    }

    /**
     * Shows an indeterminate dialog and asks the recorder for a screenshot at the configured video
     * size. The dialog is cancelled whether or not the shot succeeds, but the bitmap message is
     * sent only when ret is 0. On failure the handler therefore gets nothing.
     */
    private void saveImage() {
        dialog = CamProgressDialog.show(mContext, "");
        dialog.setIndeterminate(true);
        // MSG_SAVED_IMG is obtained before the shot so the callback only has to fill and send it.
        final Message message = mHandler.obtainMessage(Constants.MSG_SAVED_IMG);
        recorder.shotScreen(ShortVideoConfig.getVideoWidth(), ShortVideoConfig.getVideoHeight(),
                false, true, new VERecorder.ShotScreenCallback() {
                    @Override
                    public void onShotScreen(Bitmap bitmap, int ret) {
                        if (ret == 0) {
                            message.obj = bitmap;
                            message.sendToTarget();
                        }
                        dialog.cancel();
                    }
                });
    }

    //VESDK 录制滤镜设置底层
    public void switchFilter(String leftFilterName, String rightFilterName, float percent) {
        recorder.switchFilter(leftFilterName, rightFilterName, percent);
    }

    @Override
    public void moveEvent(float x, float y) {

    }

    @Override
    public void scaleEvent(float scale) {
        recorder.scaleEvent(scale, 3.0f);
    }

    @Override
    public void touchType(int touchType) {

    }

    @Override
    public void rotationEvent(float angle) {
        recorder.rotationEvent(angle, 6.0f);
    }

    /**
     * Returns 0 without involving the recorder.
     */
    @Override
    public int setAuxTexture(int textureId, String key, int width, int height) {
        return 0;
    }

    /**
     * Returns an empty array rather than null.
     */
    @Override
    public String[] getSlamAuxTextureKeys(int type) {
        return new String[0];
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void queueEvent(Runnable runnable) {

    }

    @Override
    public void setViewLayoutParams(ViewGroup.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    @Override
    public void setTouchListener(OnTouchListener onTouchListener) {
        setOnTouchListener(onTouchListener);
    }

    /**
     * Context and handler must be stored before initEditor, which uses both. Rotating 180 degrees
     * maps (x, y) to (-x, -y), and the scale then maps that to (x, -y), so the matrix ends up as a
     * vertical flip.
     */
    @Override
    public void init(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        initEditor();
        matrix.postRotate(180);
        matrix.postScale(-1, 1);
    }

    @Override
    public void onPause() {
        // Sensors are unregistered before the preview is paused.
        sensorHelper.unRegisterSensor();
        if (recorder != null) {
            recorder.pausePreview();
        }
    }

    /**
     * Re-registers sensors at once, unlike the one-second delay after init. No preview call is
     * made here.
     */
    @Override
    public void onResume() {
        setVisibility(View.VISIBLE);
        sensorHelper.registerSensor(false);
    }

    @Override
    public void touchEvent(float x, float y) {
        // Converts view pixels to fractions of the view size. For example, x = 540 on a
        // 1080-pixel-wide view becomes 0.5.
        recorder.touchEvent(x / getWidth(), y / getHeight());
    }

    @Override
    public void setFeature(BaseFeatureModel feature) {
        helper.setFeature(feature);
    }

    @Override
    public void setSticker(String sticker) {
        helper.setSticker(sticker);
    }

    @Override
    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;
    }

    @Override
    public void setImageHeight(int imageHeight) {
        mImageHeight = imageHeight;
    }

    @Override
    public void resizeSDK(int type) {
        resetSdkSize(type);
    }

    /**
     * Releases recorder and sensorHelper and replaces them and helper with new instances for the
     * new aspect type. Unlike initEditor, it also applies the record rate.
     */
    public void resetSdkSize(int selectType) {
        this.selectType = selectType;
        // The old sensor helper and recorder are stopped and released before the fields point to
        // new instances. After this, references to the previous recorder are stale.
        sensorHelper.unRegisterSensor();
        recorder.release();
        int width = ShortVideoConfig.getVideoWidth();
        int height = DivideModel.getRelativeHeight(selectType, width);
        recorder = new VERecorder(FileUtils.EDITER_DIR, mContext, this);
        helper = new VEHelper(recorder);
        mCameraSettings = new VECameraSettings.Builder()
                .setCameraType((byte) 3) // 设定摄像机类型
                .setPreviewSize(width, height) // 设定拍摄的视频宽、高
                .build(); // 生成摄像机参数设定对象
        mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(2)
                .setVideoRes(width, height)
                .setHwEnc(ShortVideoConfig.getRecordEncodeMode() == ShortVideoConfig.ENCODE_MODE.HW_ENCODE)
                .setRecordRate((int) ShortVideoConfig.getRecordRate())
                .build();
        int ret = recorder.init(mCameraSettings, mVideoEncodeSettings, new VEAudioEncodeSettings(), 4, 50000);
        if (ret != 0) {
            Log.v("zy", "RecordView init failed, ret = " + ret);
        }
        //注册传感器
        sensorHelper = new VESensorHelper(recorder, mContext);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sensorHelper.registerSensor(false);
            }
        }, 1000);
    }

    /**
     * Replaced by resetSdkSize. The background task in stopRecording reads this field when it
     * runs, not when it was created.
     */
    private VERecorder recorder;
    private VEVideoEncodeSettings mVideoEncodeSettings;
    private VECameraSettings mCameraSettings;

    @Override
    public void needSaveImage() {
        saveImage();
    }


    @Override
    public void startRecording() {
        // Speed is set back to 1.0 on every start.
        recorder.startRecord();
        recorder.setRecordSpeed(1.0f);
        audio = true;
    }

    @Override
    public void cancelRecording() {
        // Stops without fetching paths or sending MSG_FINISH_RECORDING, so the caller gets no
        // message.
        recorder.stopRecord();
    }

    @Override
    public void stopRecording() {
        // stopRecord runs on the calling thread. The recorded paths are then read on a bolts
        // background thread, where index 0 is the video and index 1 is the audio.
        recorder.stopRecord();
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String[] recordResult = recorder.getRecordedPaths();
                final String videoPath = recordResult[0];
                final String audioPath = recordResult[1];
                // MSG_FINISH_RECORDING goes out one second later, carrying a StrArray in the order video
                // path, audio path.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = mHandler.obtainMessage(Constants.MSG_FINISH_RECORDING);
                        StrArray array = new StrArray();
                        array.add(videoPath);
                        array.add(audioPath);
                        msg.obj = array;
                        msg.sendToTarget();
                    }
                }, 1000);
                return null;
            }
        });
    }

    @Override
    public void switchCamera() {
        recorder.switchCamera();
    }

    @Override
    public void startRecordingWithoutAudio() {
        // startRecording sets audio to true, so the flag is set to false afterwards to override
        // it.
        startRecording();
        audio = false;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        post(runnable);
    }


    @Override
    public void setClipFlag(int clipFlag) {
        this.mClipFlag = clipFlag;
    }

    /**
     * The width comes from the spec, and heightMeasureSpec is ignored. The height is width / 9 *
     * 16 with the integer division done first. So 1080 gives 1920, but 1000 gives 111 * 16 = 1776.
     * On devices ScreenUtils reports as all-screen, the full screen height is used instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = measuredWidth / 9 * 16;
        if (ScreenUtils.isAllScreenDevice(getContext())) {
            measuredHeight = ScreenUtils.getFullScreenHeight(getContext());
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    //endregion
}
