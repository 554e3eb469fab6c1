/*
 * Declares the native entry points for face detection: creating a detector from a build id and
 * model directory, setting numeric parameters by key, detecting faces in an image buffer given by
 * format, size, stride, orientation, total size and start address into a landmarks array, and
 * releasing the handle. The native libraries are loaded when the class initializes.
 */
package com.zendebex.effectsdk.render;

import com.zendebex.effectsdk.NativeLibraries;

/**
 * 人脸检测
 */
public class TTFaceDetector {

    private static String TAG = "TTFaceDetector";

    private static int detectMode = 0x2;
    private static int trackMode = 0x3;
    private static long largeBufferSize = 1048576L;
    private static long xlBufferSize = 2097152L;
    private static long smallBufferSize = 131072L;
    private static long mediumBufferSize = 262144L;
    private static long minBufferSize = 1L;
    private int maxFaceCount = 10;

    static {
        // One try wraps the whole loop, so the first library that fails to load stops every later
        // one from loading, unlike the per-library catch in RenderManager.
        try {
            //加载so库
            for (String library: NativeLibraries.libraries) {
                System.loadLibrary(library);
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建人脸检测器
     */
    private native long createFaceDetector(long buildId, String modelDir);

    /**
     * 设置人脸检测器参数
     */
    private native int setFaceDetectorParam(long nativeHandle, int key, float value);


    /**
     *人脸检测 人脸数据输出
     */
    private native int detectFaceAndClip(long handler, int format, int width,
                                          int height, int stride, int orientation,
                                          int total_size, long start_address, int[] landmarks);

    //释放引擎句柄
    private native void nativeRelease(long nativeHandle);

}
