// Stand-in for the video engine's recorder (camera preview, effects, recording): no camera or
// native engine here. It keeps the state it is given (effect, filter, beauty, reshape, sensors,
// camera facing), hands back a plain frame of the asked size for a photo, and writes a plain
// file per recording (one line per segment) beside a plain audio file.
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class VERecorder {
    public interface ShotScreenCallback {
        void onShotScreen(Bitmap bitmap, int ret);
    }

    final String workDir;
    final Context context;
    final SurfaceView surfaceView;
    VECameraSettings cameraSettings;
    VEVideoEncodeSettings videoSettings;
    boolean previewing;
    int cameraFacing;
    String sticker;
    String filter;
    float filterIntensity;
    String leftFilter, rightFilter;
    float filterPercent;
    int beautyType;
    String beautyPath;
    float smooth, white;
    String reshapePath;
    float eyes, cheek;
    boolean sensorsOn;
    float scale = 1f, rotation;
    float touchX, touchY;
    float speed = 1f;
    private long segmentStart = -1;
    private int segments;
    private String videoPath, audioPath;

    public VERecorder(String workDir, Context context, SurfaceView surfaceView) {
        this.workDir = workDir;
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoSettings,
                    VEAudioEncodeSettings audioSettings, int maxSegments, long minDurationUs) {
        if (cameraSettings == null || videoSettings == null) {
            return -100;
        }
        this.cameraSettings = cameraSettings;
        this.videoSettings = videoSettings;
        new File(workDir).mkdirs();
        long now = System.currentTimeMillis();
        videoPath = new File(workDir, "record_" + now + ".mp4").getPath();
        audioPath = new File(workDir, "record_" + now + ".wav").getPath();
        previewing = true;
        return 0;
    }

    public void pausePreview() {
        previewing = false;
    }

    /** Ends the preview for good; the recorder is not used again. */
    public void release() {
        previewing = false;
    }

    public int switchCamera() {
        cameraFacing = 1 - cameraFacing;
        return 0;
    }

    public int shotScreen(int width, int height, boolean a, boolean b, ShotScreenCallback callback) {
        if (width <= 0 || height <= 0) {
            callback.onShotScreen(null, -1);
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        callback.onShotScreen(bitmap, 0);
        return 0;
    }

    public void setRecordSpeed(float speed) {
        this.speed = speed;
    }

    public int startRecord() {
        if (videoPath == null || segmentStart >= 0) {
            return -1;
        }
        segmentStart = System.currentTimeMillis();
        return 0;
    }

    public int stopRecord() {
        if (segmentStart < 0) {
            return -1;
        }
        long duration = System.currentTimeMillis() - segmentStart;
        segmentStart = -1;
        segments++;
        String line = "segment " + segments + " " + videoSettings.width + "x" + videoSettings.height
                + " " + duration + "ms speed " + speed + " camera " + cameraFacing
                + " sticker " + sticker + " filter " + filter + "\n";
        try {
            append(videoPath, line);
            append(audioPath, "segment " + segments + " " + duration + "ms\n");
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    private static void append(String path, String text) throws IOException {
        FileWriter writer = new FileWriter(path, true);
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }

    /** Index 0 is the video file, index 1 the audio file. */
    public String[] getRecordedPaths() {
        return new String[]{videoPath, audioPath};
    }

    public void switchFilter(String left, String right, float percent) {
        leftFilter = left;
        rightFilter = right;
        filterPercent = percent;
    }

    public void scaleEvent(float scale, float factor) {
        this.scale = scale;
    }

    public void rotationEvent(float rotation, float factor) {
        this.rotation = rotation;
    }

    public void touchEvent(float x, float y) {
        touchX = x;
        touchY = y;
    }

    /** Sets the beauty type and its resource folder. */
    public int a(int type, String path) {
        beautyType = type;
        beautyPath = path;
        return 0;
    }

    /** Sets the smoothing and whitening intensities. */
    public int a(float smooth, float white) {
        this.smooth = smooth;
        this.white = white;
        return 0;
    }

    /** Sets the reshape resource with the eye and cheek intensities. */
    public int a(String path, float eyes, float cheek) {
        reshapePath = path;
        this.eyes = eyes;
        this.cheek = cheek;
        return 0;
    }

    /** Sets the filter with its intensity. */
    public int a(String filter, float intensity) {
        this.filter = filter;
        filterIntensity = intensity;
        return 0;
    }

    /** Switches the sticker effect; a null or empty path clears it. */
    public int a(String stickerPath) {
        sticker = stickerPath == null || stickerPath.isEmpty() ? null : stickerPath;
        return 0;
    }

    /** Configures the sensors fed to the effect engine. */
    public int a(boolean enable, int rate, boolean gravity, boolean gyro, boolean orientation,
                 boolean rotationVector, String phoneParam) {
        sensorsOn = enable;
        return 0;
    }

    /** Accelerometer reading. */
    public void a(float x, float y, float z, long timestamp) {
    }

    /** Gyroscope reading. */
    public void b(float x, float y, float z, long timestamp) {
    }

    /** Gravity reading. */
    public void c(float x, float y, float z, long timestamp) {
    }

    /** Orientation as a row-major 3x3 rotation matrix. */
    public void a(double[] matrix, long timestamp) {
    }

    /** Device rotation angles. */
    public void a(float x, float y, float z) {
    }
}
