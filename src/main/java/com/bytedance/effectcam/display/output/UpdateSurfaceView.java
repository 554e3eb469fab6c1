/*
 * Shows the camera preview through an OpenGL effect pipeline, and can record that output to video
 * or save it as a still image. A camera proxy feeds a SurfaceTexture; each new frame stamps a
 * timestamp and requests a render. onDrawFrame then updates the texture, runs it through the
 * procedure helper and, when asked, also hands the result to the video helper or reads it back for
 * a snapshot. Lifecycle calls open and release the camera, and GL-side teardown and setup are
 * queued onto the render thread. mCameraChanging and mIsPaused gate drawing while the camera or
 * surface is being replaced.
 */
package com.bytedance.effectcam.display.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zendebex.effectsdk.render.RenderManager;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.display.CameraProxy;
import com.bytedance.effectcam.display.SensorHelper;
import com.bytedance.effectcam.display.VideoHelper;
import com.bytedance.effectcam.display.input.camera.CameraListener;
import com.bytedance.effectcam.display.procedure.ProcedureHelper;
import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.utils.AudioRecordByteUtil;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.effectcam.utils.setting.SettingHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class UpdateSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, ISurfaceView {

    private static final String TAG = "GLSurfaceView";

    private CameraProxy mCameraProxy;
    private ProcedureHelper mProcedureHelper;
    private SensorHelper mSensorHelper;
    private VideoHelper mVideoHelper;
    private Context mContext;
    private Handler mHandler;

    private int mImageWidth;
    private int mImageHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mCameraID;
    /**
     * Passed to initViewPort, so a new value takes effect only at the next onSurfaceChanged or
     * setUpCamera.
     */
    private int mClipFlag;


    /**
     * True from the start of switchCamera until the new camera is set up or fails to open; while
     * set, frames are neither stamped nor drawn.
     */
    private boolean mCameraChanging = false;
    private boolean mIsPaused = false;
    private boolean mNeedSaveImg = false; //设置是否需要保存图片
    /**
     * Stays at -1 until the first camera frame arrives, and onDrawFrame skips processing until
     * then.
     */
    private double lastTimeStamp = -1;

    // 性能显示相关参数
    private ArrayList<Long> frameList = new ArrayList<>();
    private long mStartTime;
    private FpsChangeListener fpsChangeListener;
    private FpsChangeListener fpsAverageChangeListener;
    private int averageCount = 0;
    private int totalAlgorithmTime = 0;

    /**
     * Built once in init and applied to every saved snapshot.
     */
    private Matrix matrix = new Matrix();

    public UpdateSurfaceView(Context context) {
        super(context);
    }

    public UpdateSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        mCameraProxy = new CameraProxy(context);
        mProcedureHelper = new ProcedureHelper();
        mVideoHelper = new VideoHelper(audioRecordListener);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on requestRender, which the frame-available listener and
        // switchCamera call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        mSensorHelper = new SensorHelper(mProcedureHelper.getFXProcessor(), context);

        // Rotating 180° maps (x, y) to (-x, -y), and scaling by (-1, 1) then gives (x, -y): a net
        // vertical flip that turns glReadPixels' bottom-up rows upright.
        matrix.postRotate(180);
        matrix.postScale(-1, 1);

        RenderManager.getInstance().init(mContext, FileUtils.ALGORITHM_RESOURCE_DIR, "nexus", SettingHelper.getInstance().isUsedSTFaceDetect());
        RenderManager.getInstance().initAudio(44100, 1);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.d(TAG, "SurfaceCreated");
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtils.i(TAG, "onSurfaceChanged");
        // While paused the size is not stored; the next call after resume records it.
        if (mIsPaused) {
            return;
        }
        mSurfaceHeight = height;
        mSurfaceWidth = width;

        mProcedureHelper.initViewPort(width, height, mClipFlag);
        // Restarts the timing window used by calculateFPS.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mCameraChanging || mIsPaused) {
            return;
        }
        if (!mCameraProxy.isCameraValid()) {
            return;
        }
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Latches the newest camera frame into the preview texture; this must happen before
        // processing reads that texture.
        mCameraProxy.updateTexture();
        if (lastTimeStamp <= 0)
            return;
        // The processed texture is both recorded and drawn, so the video matches what is on
        // screen.
        int resultTextureId = mProcedureHelper.process(mCameraProxy.getPreviewTexture(), mSensorHelper.getRenderRotation(), lastTimeStamp);

        // for record
        if (mVideoHelper.isRecording()) {
            float[] matrix;
            // In column-major order, the camera 0 matrix maps texture y to 1 - y, a vertical flip.
            // The other matrix maps both x to 1 - x and y to 1 - y.
            if (mCameraID == 0) {
                matrix = new float[]{
                        1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f,
                        0.0f, 1.0f, 0.0f, 1.0f
                };
            } else {
                matrix = new float[]{
                        -1.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -1.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 1.0f, 0.0f,
                        1.0f, 1.0f, 0.0f, 1.0f
                };
            }
            mVideoHelper.frameAvailable(matrix, resultTextureId, mCameraID == 1);
        }

        mProcedureHelper.drawFrame(resultTextureId);

        // Runs after drawFrame so glReadPixels sees the frame just drawn; the flag is cleared so
        // only one frame is saved per request.
        if (mNeedSaveImg) {
            saveImage();
            mNeedSaveImg = false;
        }

        if (fpsChangeListener != null || fpsAverageChangeListener != null) {
            calculateFPS();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mIsPaused = false;

        // The camera opens asynchronously. setUpCamera is queued onto the GL thread because it
        // touches textures and the viewport, which need the GL context.
        if (!mCameraProxy.isCameraValid()) {
            mCameraID = mProcedureHelper.getCameraPos();
            mCameraProxy.openCamera(mCameraID, new CameraListener() {
                @Override
                public void onOpenSuccess() {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            setUpCamera();
                        }
                    });
                }

                @Override
                public void onOpenFail() {

                }
            });
        }
        // These run on every resume because onPause destroys the procedure helper on the GL
        // thread.
        mProcedureHelper.init(mContext);
        mProcedureHelper.audioInit(mVideoHelper.getSampleRate(), mVideoHelper.getChannel());
        mProcedureHelper.recoverStatus();
        this.forceLayout();
        mSensorHelper.registerSensor(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause");
        // Set before the GL teardown is queued, so onDrawFrame and onSurfaceChanged return early
        // instead of using released resources.
        mIsPaused = true;
        mCameraProxy.releaseCamera();
        // Texture deletion and helper destruction are GL calls, so they are queued to the render
        // thread rather than run here.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                deleteCameraPreviewTexture();
                mProcedureHelper.destroy();
            }
        });
        mVideoHelper.stopRecording();

        //停止监听方向
        mSensorHelper.unRegisterSensor();
    }

    /**
     * Every 30 frames the average listener gets elapsed milliseconds divided by 30. That is time
     * per frame, not frames per second: 990 ms over 30 frames reports 33. The other listener gets
     * the mean of algorithmRes over the same 30 frames. mStartTime is reset only when the average
     * listener is set.
     */
    private void calculateFPS() {
        //add the new frame
        Long ms = System.currentTimeMillis();
        averageCount++;
        totalAlgorithmTime += mProcedureHelper.algorithmRes;
        if (averageCount == 30) {
            averageCount = 0;
            if (fpsAverageChangeListener != null) {
                int average = (int) ((ms - mStartTime) / 30);
                fpsAverageChangeListener.onFpsChanged(average);
                mStartTime = ms;
            }
            if (fpsChangeListener != null) {
                int averageAlgorithm = totalAlgorithmTime / 30;
                fpsChangeListener.onFpsChanged(averageAlgorithm);
                totalAlgorithmTime = 0;
            }
        }

        // Keeps only the timestamps from the last second; entries older than 1000 ms are collected
        // first and removed afterwards, so the list is not changed while it is being iterated.
        frameList.add(ms);

        //drop the frames older than one second
        List<Long> msList = new ArrayList<>();
        for (Long time : frameList) {
            if (ms - time > 1000) {
                msList.add(time);
            }
        }

        frameList.removeAll(msList);
    }

    private void deleteCameraPreviewTexture() {
        mCameraProxy.deleteTexture();
        mProcedureHelper.deleteTexture();
        // Zeroed so the surface size from before the pause is not reused; the next
        // onSurfaceChanged sets it again.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
    }

    /**
     * Must run on the GL thread with the frame still in the buffer. It allocates width × height ×
     * 4 RGBA bytes, for example 1080 × 1920 × 4 = 8,294,400. The same buffer goes to the video
     * helper and to the bitmap, and the flipped copy is sent to the handler as MSG_SAVED_IMG. Any
     * exception is only printed, and then no message is sent.
     */
    private void saveImage() {
        Message msg = mHandler.obtainMessage(Constants.MSG_SAVED_IMG);
        ByteBuffer buf = ByteBuffer.allocate(this.getHeight() * this.getWidth() * 4);
        buf.order(ByteOrder.nativeOrder());
        buf.rewind();
        GLES20.glReadPixels(0, 0, this.getWidth(), this.getHeight(),
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            // glReadPixels left the buffer's position unchanged, but rewinding again makes sure
            // copyPixelsFromBuffer reads from the start.
            buf.rewind();
            bitmap.copyPixelsFromBuffer(buf);
            mVideoHelper.createImage(getWidth(), getHeight(), buf);
            msg.obj = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preview width and height are swapped into image height and width: a 1280 × 720 preview gives
     * an image 720 wide and 1280 high. This overwrites any values set through setImageWidth or
     * setImageHeight.
     */
    private void setUpCamera() {
        mImageHeight = mCameraProxy.getPreviewWidth();
        mImageWidth = mCameraProxy.getPreviewHeight();

        mProcedureHelper.setImageHeight(mImageHeight);
        mProcedureHelper.setImageWidth(mImageWidth);
        mVideoHelper.setImageHeight(mImageHeight);
        mVideoHelper.setImageWidth(mImageWidth);
        mProcedureHelper.adjustTextureBuffer(mCameraProxy.getOrientation(), mCameraProxy.isFlipHorizontal());
        mCameraProxy.startPreview(onFrameAvailableListener);
        // Uses the last stored surface size, which is 0 × 0 after a pause until onSurfaceChanged
        // runs again.
        mProcedureHelper.initViewPort(mSurfaceWidth, mSurfaceHeight, mClipFlag);

        // Tells the handler a camera is ready; both initial open and switching send this.
        mHandler.sendEmptyMessage(Constants.MSG_SWITCH_CAMERA);
    }


    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (!mCameraChanging) {
                // the frame timestamp may come from any of these clocks; use the closest one
                long nsTimeStamp = System.nanoTime();
                // Each diff measures how far the frame timestamp is from one clock. The smallest
                // diff picks the clock it most likely came from, and the time is then expressed on
                // the System.nanoTime base. For example, with nanoTime at 5,000,000,000 and a
                // frame at 4,990,000,000, a smallest diff of 10,000,000 gives 4,990,000,000.
                long diff1 = Math.abs(nsTimeStamp - surfaceTexture.getTimestamp());
                long diff2 = Math.abs(SystemClock.elapsedRealtimeNanos() - surfaceTexture.getTimestamp());
                long diff3 = Math.abs((SystemClock.uptimeMillis() * 1000000) - surfaceTexture.getTimestamp());
                lastTimeStamp = nsTimeStamp - Math.min(Math.min(diff1, diff2), diff3);
                requestRender();
            }
        }
    };

    private VideoHelper.AudioRecordListener audioRecordListener = new VideoHelper.AudioRecordListener() {
        @Override
        public ByteBuffer onAudioRecordListener(ByteBuffer byteBuffer) {
            // Reinterprets the buffer as little-endian 16-bit samples (byte count / 2 shorts),
            // converts them to floats for the effect's audio processing, and writes the result
            // back in place.
            if (mProcedureHelper.needNativeAudio()) {
                LogUtils.e("NATIVE_AUDIO_NEED", "need audio process");
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short[] shortResult = new short[byteBuffer.asShortBuffer().limit()];
                byteBuffer.asShortBuffer().get(shortResult, 0, shortResult.length);
                float[] floatResult = AudioRecordByteUtil.shortArray2FloatArray(shortResult);
                float[] res = mProcedureHelper.audioProcess(floatResult, mVideoHelper.getSamplePerFrame());
                // An empty result means nothing was produced, so the original samples are passed
                // on unchanged.
                if (res.length == 0) {
                    return byteBuffer;
                }
                byte[] shortRes = AudioRecordByteUtil.floatArray2ByteArray(res);
                byteBuffer.clear();
                byteBuffer.put(shortRes);
                byteBuffer.position(shortRes.length);
                // After flip the limit equals the number of processed bytes and the position is 0,
                // ready for the caller to read.
                byteBuffer.flip();
            }
            return byteBuffer;
        }
    };

    @Override
    public void touchEvent(float x, float y) {
        mProcedureHelper.touchEvent(x, y);
    }

    @Override
    public void moveEvent(float x, float y) {
        mProcedureHelper.moveEvent(x, y);
    }

    @Override
    public void scaleEvent(float scale) {
        mProcedureHelper.scaleEvent(scale);
    }

    @Override
    public void rotationEvent(float rotation) {
        mProcedureHelper.rotationEvent(rotation);
    }

    @Override
    public void touchType(int type) {
        mProcedureHelper.touchType(type);
    }

    @Override
    public void setFeature(BaseFeatureModel effectFeature) {
        mProcedureHelper.setFeature(effectFeature);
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
    public void resizeSDK(int resizeMode) {

    }

    @Override
    public void startRecording() {
        mVideoHelper.startRecording(getWidth(), getHeight());
    }

    @Override
    public void startRecordingWithoutAudio() {
        mVideoHelper.startRecordingWithoutAudio(getWidth(), getHeight());
    }

    @Override
    public void stopRecording() {
        mVideoHelper.stopRecording();
        // The file path is read and sent as MSG_FINISH_RECORDING one second later on the handler's
        // thread, not at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String path = mVideoHelper.getVideoFilePath();
                Message msg = mHandler.obtainMessage(Constants.MSG_FINISH_RECORDING);
                msg.obj = path;
                msg.sendToTarget();
            }
        }, 1000);
    }

    @Override
    public void cancelRecording() {
        mVideoHelper.stopRecording();
        // Deletes the file at whatever path the video helper reports after stopping, so the
        // cancelled recording is not kept.
        FileUtils.deleteFile(mVideoHelper.getVideoFilePath());
    }

    @Override
    public void postRunnable(Runnable runnable) {
        post(runnable);
    }

    @Override
    public int setAuxTexture(int textureID, String textureKey, int imageWidth, int imageHeight) {
        return mProcedureHelper.setAuxTexture(textureID, textureKey, imageWidth, imageHeight);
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
    public void setClipFlag(int flag) {
        mClipFlag = flag;
    }

    @Override
    public String[] getSlamAuxTextureKeys(int featureID) {
        return mProcedureHelper.getSlamAuxTextureKeys(featureID);
    }

    @Override
    public void setSticker(String pathName) {
        RenderManager.getInstance().switchResource(pathName);
    }

    public void switchFilter(String filterName, String filterResPath, float strength) {
        mProcedureHelper.switchFilter(filterName, filterResPath, strength);
    }

    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {
        setOnTouchListener(touchListener);
    }

    @Override
    public void setViewLayoutParams(ViewGroup.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    @Override
    public void switchCamera() {
        // With only one camera there is nothing to switch to; a switch already in progress is also
        // not restarted.
        if (Camera.getNumberOfCameras() == 1) {
            return;
        }
        if (mCameraChanging) {
            return;
        }
        // Toggles between 0 and 1; any other starting value would produce an ID outside that pair.
        mCameraID = 1 - mCameraID;
        mCameraChanging = true;
        mCameraProxy.changeCamera(mCameraID, new CameraListener() {
            @Override
            public void onOpenSuccess() {
                // The old textures are deleted and the new camera is set up on the GL thread, on
                // the same surface size. Only then is mCameraChanging cleared, which lets drawing
                // and frame timestamps resume.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mCameraProxy.deleteTexture();
                        mProcedureHelper.deleteTexture();
                        setUpCamera();
                        mCameraChanging = false;
                    }
                });
            }

            @Override
            public void onOpenFail() {
                // Clearing the flag on failure lets drawing resume, but mCameraID keeps the
                // toggled value.
                mCameraChanging = false;
            }
        });
        // The procedure helper learns the new ID at once, while the camera setup finishes later on
        // the GL thread.
        mProcedureHelper.changeCamera(mCameraID);
        requestRender();
    }

    @Override
    public void needSaveImage() {
        // Only sets a flag; the capture happens in the next onDrawFrame that gets past its early
        // returns.
        mNeedSaveImg = true;
    }

    public void setFpsChangeListener(FpsChangeListener listener) {
        this.fpsChangeListener = listener;
    }

    public void setFpsAverageChangeListener(FpsChangeListener listener) {
        this.fpsAverageChangeListener = listener;
    }

    /**
     * Both listeners use this type, but the value passed differs: milliseconds per frame for the
     * average listener and the average algorithm time for the other.
     */
    public interface FpsChangeListener {
        void onFpsChanged(int fps);
    }
}
