/*
 * Java front for a native effects engine. A lazily created singleton holds one native handle from
 * nativeCreate, and nearly every public method forwards that handle and its arguments to a
 * matching native method, often turning a 0 return code into true. Callers run init first, then
 * process for each frame alongside sensor, touch, filter, beauty, brush and audio calls, and
 * finally release, which frees the handle and clears the initialized flag so init can run again. A
 * static callback that no Java code calls is kept by @Keep; it logs face counts and rectangles and
 * passes them to one shared listener. The native libraries load once, when the class initializes.
 */
package com.zendebex.effectsdk.render;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.zendebex.effectsdk.NativeLibraries;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.LogUtils;

import java.util.Arrays;

/**
 * 渲染引擎主要操作类
 *
 * 使用流程
 *
 * 	1. 初始化 {@link #init(Context, String, String, boolean)}
 *
 * 	2. 处理每帧数据 {@link #process(int, int, int, int, ClockwiseRotation, double)}
 * 	3. 销毁 {@link #release()}
 */
public class RenderManager implements DeviceRotationListener{
    private static String TAG = "RenderManager";

    /**
     * Receives the face count and a flat rectangle array holding four ints per face, which is how
     * onNativeCallBack_refreshFace reads it.
     */
    public interface FaceCallback{

        void onFaceDetected(int face_count, int [] rect);
    }

    //注册人脸信息回调
    private static FaceCallback listener;

    /**
     * The listener is static, so setting it on any instance replaces the one callback that all
     * share; passing null stops forwarding.
     */
    public void setFaceCallback(FaceCallback faceCallback) {
        listener = faceCallback;
    }

    /**
     * value is the integer sent to nativeSetCameraPosition, and fromValue maps it back.
     */
    public enum CameraPosition {
        /**
         * 前置摄像头
         */
        camera_position_front(0),
        /**
         * 后置摄像头
         */
        camera_position_back(1);

        /**
         * 构建摄像头位置枚举类
         */
        CameraPosition(int v) {
            value = v;
        }

        public int value = 0;//与引擎内部值对齐
        /**
         * Maps 0 to front and 1 to back; any other number yields null, so callers must check the
         * result before using it.
         */
        public static CameraPosition fromValue(int iv) {
            switch (iv) {
                case 0:
                    return CameraPosition.camera_position_front;
                case 1:
                    return CameraPosition.camera_position_back;
            }
            return null;
        }
    }

    /**
     * 像素处理顺时针旋转的角度
     */
    public enum ClockwiseRotation {
        /**
         * quarterTurns counts 90-degree steps, so CLOCKWISE_ROTATE_270 sends 3 to nativeProcess,
         * not 270.
         */
        CLOCKWISE_ROTATE_0(0),
        CLOCKWISE_ROTATE_90(1),
        CLOCKWISE_ROTATE_180(2),
        CLOCKWISE_ROTATE_270(3);

        ClockwiseRotation(int v) {
            quarterTurns = v;
        }

        public int quarterTurns = 0;
    }

    /**
     * The loop reads rect[0] through rect[face_count*4-1], so rect must hold at least four ints
     * per face; with two faces it reads indexes 0 to 7, and a count of 0 logs no rectangles.
     */
    @Keep
    private static void onNativeCallBack_refreshFace(int face_count, int [] rect){
        Log.d(TAG, "face_count: " + face_count);
        for(int i = 0; i < face_count * 4; ++i)
            Log.d(TAG, "face: " + rect[i]);
        // A listener is optional; when one is set it gets the same array that was just logged.
        if(listener != null){
            listener.onFaceDetected(face_count, rect);
        }
    }

    /**
     * Created by the first getInstance call and returned again on every later call.
     */
    private static RenderManager instance = null;
    /**
     * Set by init once nativeInit has run, whatever its result, and cleared by release; while it
     * is set, init returns false without creating a handle.
     */
    private boolean initialized = false;
    /**
     * Zero until init calls nativeCreate, and zero again after release; the forwarding methods
     * pass it on unchanged, even when it is zero.
     */
    private long nativeHandle;
    private RenderManager(){
    }

    public static RenderManager getInstance() {
        if (instance == null) {
            instance = new RenderManager();
        }
        return instance;
    }

    public int setBrushIntensity(float intensity)
    {
        return nativeSetBrushIntensity(nativeHandle, intensity);
    }

    public int drawBrush(float normalizedX, float normalizedY, int textureId, int action)
    {
        return nativeDrawBrush(nativeHandle, normalizedX, normalizedY, textureId, action);
    }

    /**
     * 渲染一帧
     * @param textureIn 输入纹理ID
     * @param textureOut 输出纹理ID
     * @param width 输入纹理的宽
     * @param height 输入纹理的高
     * @param rotateDegree 顺时针旋转角度
     * @param timeStamp 时间戳
     * @return 引擎返回码
     */
    public int process(int textureIn, int textureOut, int width, int height,
                       ClockwiseRotation rotateDegree, double timeStamp) {
        // The size is pushed on every call, before nativeProcess, so a change in input dimensions
        // between frames takes effect in that same frame.
        nativeSetWidthHeight(nativeHandle, width, height);
        // Only quarterTurns reaches native code, and a null rotateDegree throws here.
        return nativeProcess(nativeHandle, textureIn, textureOut, rotateDegree.quarterTurns, timeStamp);
    }

    /**
     * 设置辅助纹理
     * @return 引擎返回码
     */
    public int setAuxTexture(int texId, String key, int width, int height) {
        return nativeSetAuxTexture(nativeHandle, texId, key, width, height);
    }

    /**
     * 输入加速度数据
     */
    public void ingestAccelerometer(double x, double y, double z, double time) {
        nativeIngestAcc(nativeHandle, x, y, z, time);
        LogUtils.d("Sensor", "acc  x:" + x + "y:" + y + "z:" + z + "timestamp" + time);
    }

    /**
     * 触屏点击拖动事件
     * 归一化的点坐标
     * @param nx, 值为[0-1]
     * @param ny, 值为[0-1]
     */
    public void touchEvent(float nx, float ny) {
        // nx and ny are sent as given; values outside [0,1] are not clamped here.
        nativeTouchEvent(nativeHandle, nx, ny);
    }

    /**
     * 按类型发送触屏事件
     * @param event 事件类型
     */
    public void touchEventByType(int event) {
        nativeTouchEventByType(nativeHandle, event);
    }

    /**
     * 设置美颜
     *
     * resource_path：资源文件夹路径
     * blur_value:磨皮强度
     * whiten_value:美白强度
     * sharpen_value:锐化强度，最大为0.9
     */
    public void setFaceBeauty(String resource_path, float blur_value,
                              float whiten_value, float sharpen_value) {
        // Caps sharpening at 0.9: a request of 1.5 is sent as 0.9, while values at or below 0.9,
        // negatives included, and the blur and whiten values pass through unchanged.
        if (sharpen_value > 0.9) {
            sharpen_value = 0.9f;
        }
        nativeSetFaceBeauty(nativeHandle, resource_path, blur_value, whiten_value, sharpen_value);
    }

    /**
     * 重力方向，陀螺仪，系统（融合后的旋转角度），旋转向量（相对某参考系的旋转）
     */
    public void configureDevice(boolean gravity, boolean gyro, boolean orientation, boolean rotationVector) {
        // The four flags map by position to nativeDeviceConfig's g, gr, ga and o, so their order
        // must match.
        nativeDeviceConfig(nativeHandle, gravity, gyro, orientation, rotationVector);
    }

    /**
     * 输入方向数据
     */
    public void ingestOrientation(double[] data, int data_len, double timestamp) {
        nativeIngestOri(nativeHandle, data, data_len, timestamp);
        LogUtils.d("Sensor", "ori :timestamp" + timestamp);
    }

    /**
     * 初始化
     * @param already_gl_context  是否处在已经gl的环境
     * @param libPath 渲染引擎动态链接库的路径
     * @param modelPath 模型路径
     * @return 引擎返回0或-5时为 true
     */
    public boolean init(Context context, String libPath, String modelPath, boolean already_gl_context) {
        // A second init before release returns false and keeps the existing handle.
        if (initialized) {
            return false;
        }
        // The handle is created before libPath is checked, so an empty libPath returns false after
        // a handle already exists and leaves initialized false; release can still free that handle
        // because it checks only nativeHandle.
        nativeHandle = nativeCreate();
        if (libPath.isEmpty()) {
            return false;
        }
        int ret = nativeInit(nativeHandle, libPath, modelPath, already_gl_context, context);
        Log.d(TAG, "nativeInit: " + ret);
        // Set even when nativeInit returns an error code, so after a failed init the next init
        // returns false until release runs.
        initialized = true;
        // Both 0 and -5 count as success; any other code returns false.
        return ret == 0 || ret==-5;
    }

    public boolean setCameraPosition(CameraPosition cp) {
        return nativeSetCameraPosition(nativeHandle, cp.value);
    }

    /**
     * 只有一个美颜的美颜切换资源
     * @param resPath 美颜的整个文件夹resourcePath
     * @return 是否成功
     */
    public boolean switchResource(String resPath) {
        // A null path is sent as an empty string, and only a return code of 0 maps to true.
        return nativeSwitchResource(nativeHandle, resPath == null ? "" : resPath) == 0;
    }
    public boolean setFilter(String filterPath, float strength) {

        // Uses the same null-to-empty mapping and the same rule that 0 means success as
        // switchResource.
        return nativeSetFilter(nativeHandle, filterPath == null ? "" : filterPath, strength) == 0;
    }
    public boolean setReshape(String resPath, float smallFaceRatio, float bigEyeRatio) {
        // An empty or null resPath falls back to FileUtils.RESHAPE_DIR_NAME, so the null check
        // below matters only if that constant is null.
        if(TextUtils.isEmpty(resPath))
            resPath = FileUtils.RESHAPE_DIR_NAME;
        // smallFaceRatio and bigEyeRatio go positionally into nativeSetReshape's third and fourth
        // arguments.
        return nativeSetReshape(nativeHandle, resPath == null ? "" : resPath, smallFaceRatio, bigEyeRatio) == 0;
    }

    public boolean switchFilter(String filterPath1, String filterPath2, float rate) {
        // Both paths get the null-to-empty mapping, rate is passed unchanged, and only 0 maps to
        // true.
        return nativeSwitchFilter(nativeHandle, filterPath1 == null ? "" : filterPath1, filterPath2 == null ? "" : filterPath2, rate) == 0;
    }

    /**
     * 手机旋转角度
     *
     * @param rotation_mat 3*3 旋转矩阵,3*3矩阵存储为长度为9的float数组
     * @return 是否成功
     */
    @Override
    public boolean setDeviceRotation(float[] rotation_mat) {
        // Expects the length-9 array described above; only a native return of 0 counts as success.
        return nativeSetDeviceRotation(nativeHandle, rotation_mat) == 0;
    }

    public boolean initAudio(int sampleRate, int channelNum)
    {
        return nativeAudioInit(nativeHandle, sampleRate, channelNum) == 0;
    }

    public float[] processAudio(float[] buffer, int bufferSize)
    {
        // The buffer becomes the single row of a two-dimensional array, replacing the 1200-element
        // row. Only buffer and bufferSize reach the engine, and the first output row is returned.
        float [][]buffers = new float[1][1200];
        buffers[0]= buffer;
        return nativeAudioProcess(nativeHandle, buffers, bufferSize)[0];
    }

    public void ingestGyroscope(double x, double y, double z, double timeStamp) {
        nativeIngestGyr(nativeHandle, x, y, z, timeStamp);
        LogUtils.d("Sensor", "gyr x:" + x + "y:" + y + "z:" + z + "timestamp" + timeStamp);
    }

    public void scaleEvent(float s) {
        nativeScaleEvent(nativeHandle, s);
    }

    public void moveEvent(float dx, float dy) {
        nativeMoveEvent(nativeHandle, dx, dy);
    }

    public boolean isAudioNeeded()
    {
        return nativeAudioNeed(nativeHandle);
    }

    public boolean acceptResource(String sticker_tag) {

        // Accepts every tag: the argument is ignored and no native call is made.
        return true;
    }

    //get current slam texture key
    public  String[] getSlamAuxTextureKeys(int n) {

        // Sends 80 as the user_key argument on every call, with n passed as given.
        String [] slamTextureKeys = nativeGetSlamAuxTextureKeys(nativeHandle, 80,n);
        // Logs the returned keys at error level on every call; Arrays.toString prints "null" if
        // the engine returns no array.
        Log.e("djjowfy ", Arrays.toString(slamTextureKeys));
        return slamTextureKeys;
    }

    public int setHandDetectMaxNum(int max_num)
    {
        return nativeUpdateHandDetectMaxNum(nativeHandle, max_num);
    }

    public int setBrush(String brushPath) {
        return nativeSetBrush(nativeHandle, brushPath);
    }

    public void release() {
        // Zero means the handle was never created or is already released, so repeated release
        // calls, including the one from finalize, do nothing.
        if (nativeHandle == 0) {
            return;
        }
        nativeRelease(nativeHandle);
        // Clearing the handle after nativeRelease is what lets the zero check above skip a second
        // release.
        nativeHandle = 0;
        // Clearing the flag lets init run again and create a new handle.
        initialized = false;
    }

    public void ingestGravity(double x, double y, double z, double timeStamp) {
        nativeIngestGra(nativeHandle, x, y, z, timeStamp);
        LogUtils.d("Sensor", "gra x:" + x + "y:" + y + "z:" + z + "timestamp" + timeStamp);
    }
    public void rotationEvent(float s) {
        nativeRotationEvent(nativeHandle, s);
    }

    public int undoBrush() {
        return nativeUndoBrush(nativeHandle);
    }
    //Native 函数
    static {
        // Loads each library in the order listed; a failure is printed and the loop goes on, so
        // later libraries still load and a missing one shows up only as an UnsatisfiedLinkError
        // when a native method that needs it is called.
        for (String library : NativeLibraries.libraries) {
            try {
                System.loadLibrary(library);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each native method below takes the handle from nativeCreate as its first argument.
     */
    private native long nativeCreate();
    private native int nativeInit(long nativeHandle, String libPath, String modelPath, boolean already_gl_context, Context context);
    private native int nativeProcess(long nativeHandle, int textureId, int textureOutId, int rotation, double timeStamp);
    private native void nativeRelease(long nativeHandle);
    private native int nativeSetBrush(long nativeHandle, String brushPath);
    private native int nativeSetBrushIntensity(long nativeHandle, float intensity);
    private native int nativeUpdateHandDetectMaxNum(long nativeHandle, int max_num);
    private native int nativeSetAuxTexture(long nativeHandle, int texId, String key, int width, int height);
    private native void nativeTouchEvent(long nativeHandle, float nx, float ny);
    private native void nativeTouchEventByType(long nativeHandle, int event);
    private native void nativeIngestAcc(long nativeHandle, double x, double y, double z, double timeStamp);

    private native int nativeSetFaceBeauty(long nativeHandle, String resource_path, float blur_value,
                                           float whiten_value, float sharpen_value);
    private native void nativeDeviceConfig(long nativeHandle, boolean g, boolean gr, boolean ga, boolean o);
    private native void nativeIngestOri(long nativeHandle, double[] data, int data_len, double timestamp);
    private native int nativeSetDeviceRotation(long nativeHandle, float[] rotation_mat);
    private native int nativeSetWidthHeight(long nativeHandle, int nw, int nh);
    private native boolean nativeSetCameraPosition(long nativeHandle, int value);
    private native int nativeSetMusicEffect(long nativeHandle, String music_path, float intensity);
    private native int nativeUpdateMusicEffectTempo(long nativeHandle, float tempo);
    private native int nativeSwitchResource(long nativeHandle, String resPath);
    private native int nativeSwitchFilter(long nativeHandle, String resPath, String resPathTo, float rate);
    private native int nativeSetFilter(long nativeHandle, String filterPath, float strength);
    private native boolean nativeAudioNeed(long nativeHandle);
    private native int nativeAudioInit(long nativeHandle, int sampleRate, int channelNum);
    private native float[][] nativeAudioProcess(long nativeHandle, float [][] buffer, int bufferSize);
    private native void nativeIngestGyr(long nativeHandle, double x, double y, double z, double timeStamp);
    private native void nativeIngestGra(long nativeHandle, double x, double y, double z, double timeStamp);
    private native String[] nativeGetSlamAuxTextureKeys(long nativeHandle, int user_key,int n);
    private native int nativeSetReshape(long nativeHandle, String resPath, float blur_value,
                                        float whiten_value) ;
    private native void nativeScaleEvent(long nativeHandle, float s);
    private native void nativeRotationEvent(long nativeHandle, float s);
    private native void nativeMoveEvent(long nativeHandle, float dx, float dy);
    private native int nativeSetFaceDetectModel(long nativeHandle, int model_type);
    private native int nativeDrawBrush(long nativeHandle, float normalizedX, float normalizedY, int textureId, int action);
    private native int nativeUndoBrush(long nativeHandle);
    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }
}
