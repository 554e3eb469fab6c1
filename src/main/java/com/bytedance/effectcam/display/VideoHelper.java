/*
 * Records GL-rendered camera frames and optional microphone audio into an mp4 file through
 * MediaMuxerWrapper and its encoders. Each startRecording variant calls a reset overload, which
 * builds a new muxer, constructs the encoders against it and prepares it. The encoder listener
 * then takes the video encoder, binds it to the current EGL context, and routes audio buffers
 * through the supplied AudioRecordListener. frameAvailable must run on the GL thread after a
 * start, and stopRecording saves the output path and stops the muxer.
 */
package com.bytedance.effectcam.display;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import com.bytedance.effectcam.utils.encoder.MediaAudioEncoder;
import com.bytedance.effectcam.utils.encoder.MediaEncoder;
import com.bytedance.effectcam.utils.encoder.MediaMuxerWrapper;
import com.bytedance.effectcam.utils.encoder.MediaVideoEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoHelper {
    public static final String TAG = "VideoHelper djjowfy";
    private boolean isRecording;
    private int mImageHeight;
    private int mImageWidth;
    /**
     * Set by every reset so that the next frameAvailable rebinds the encoder to the EGL context
     * current on its calling thread.
     */
    private boolean mNeedResetEglContext;
    private MediaMuxerWrapper mMuxer;
    private String mVideoFilePath = null;
    /**
     * One-element array holding the texture id; onPrepared reads index 0, so reset creates it
     * before any encoder is constructed.
     */
    private int[] mVideoEncoderTexture;
    /**
     * Assigned only in onPrepared and cleared in onStopped; frameAvailable uses it without a null
     * check.
     */
    private MediaVideoEncoder videoEncoder;
    private AudioRecordListener audioRecordListener;

    public interface AudioRecordListener {
        ByteBuffer onAudioRecordListener(ByteBuffer buffer);
    }

    public VideoHelper(AudioRecordListener audioRecordListener) {
        this.audioRecordListener = audioRecordListener;
    }

    /**
     * 前置摄像头时对纹理矩阵做水平镜像
     * @param stMatrix
     * @param isFrontCamera   是不是采用前置
     */
    private void processStMatrix(float[] stMatrix, boolean isFrontCamera) {
        // Only a full 4x4 matrix from the front camera is mirrored; anything else is left
        // untouched.
        if (!isFrontCamera || stMatrix == null || stMatrix.length != 16) {
            return;
        }
        // Negates elements 0, 4 and 8, which turns the s output into -s. For an identity matrix,
        // m[0] becomes -1 and m[12] becomes 1, so s = 0.25 maps to 1 - 0.25 = 0.75.
        for (int i=0; i<3; i++) {
            stMatrix[i*4] = -stMatrix[i*4];
        }

        // Only an x translation of exactly 0 or 1 is swapped; any other value is kept as is.
        if (stMatrix[12] == 0) {
            stMatrix[12] = 1;
        } else if (stMatrix[12] == 1) {
            stMatrix[12] = 0;
        }
    }

    private void reset(int videoWidth, int videoHeight) {
        reset(videoWidth, videoHeight, true);
    }

    /**
     * Unlike the boolean overload, this one always adds an audio encoder and passes the given path
     * to the muxer.
     */
    private void reset(int videoWidth, int videoHeight, String path) {
        // Cleared so that getVideoFilePath returns null until stopRecording fills it.
        mVideoFilePath = null;
        mVideoEncoderTexture = new int[1];
        mNeedResetEglContext = true;
        try {
            mMuxer = new MediaMuxerWrapper(path, ".mp4");
            Log.e(TAG, "startCapture");
            // The encoder objects are not kept here; the video one reaches videoEncoder only
            // through onPrepared.
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, videoWidth, videoHeight, mImageWidth, mImageHeight);
            new MediaAudioEncoder(mMuxer, mMediaEncoderListener);
            mMuxer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "startCapture:", e);
            // A null muxer tells the start methods to leave recording off.
            mMuxer = null;
        }
    }

    private void reset(int videoWidth, int videoHeight, boolean hasAudio) {
        mVideoFilePath = null;
        mVideoEncoderTexture = new int[1];
        mNeedResetEglContext = true;
        try {
            mMuxer = new MediaMuxerWrapper(".mp4");
            Log.e(TAG, "startCapture");
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, videoWidth, videoHeight, mImageWidth, mImageHeight);
            if (hasAudio) {
                new MediaAudioEncoder(mMuxer, mMediaEncoderListener);
            }
            mMuxer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "startCapture:", e);
            mMuxer = null;
        }
    }

    public Bitmap createImage(int width, int height, ByteBuffer buffer) {
        // Rewinds so the copy starts at the first byte; the buffer must hold width*height*4
        // ARGB_8888 bytes.
        buffer.position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public void frameAvailable(float[] stMatrix, int vidID, boolean isFrontCamera) {
        // Waits for all issued GL commands, so the texture is complete before the encoder is
        // signalled.
        GLES20.glFinish();
        mVideoEncoderTexture[0] = vidID;
        processStMatrix(stMatrix, isFrontCamera);
        if(mNeedResetEglContext){
            videoEncoder.setEglContext(EGL14.eglGetCurrentContext(), mVideoEncoderTexture[0]);
            mNeedResetEglContext = false;
        }
        videoEncoder.frameAvailableSoon(stMatrix);


    }


    /**
     * 编码器回调监听
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder) {
                videoEncoder = (MediaVideoEncoder) encoder;
                videoEncoder.setEglContext(EGL14.eglGetCurrentContext(), mVideoEncoderTexture[0]);
            }

            if (encoder instanceof MediaAudioEncoder) {
                MediaAudioEncoder audioEncoder = (MediaAudioEncoder) encoder;
                audioEncoder.setRecordAudioStreamListener(new MediaAudioEncoder.RecordAudioStreamListener() {
                    @Override
                    public ByteBuffer onAudioRecordListener(ByteBuffer originalBuffer) {
                        // Without a listener, the audio passes through unchanged.
                        if (audioRecordListener != null)
                            return audioRecordListener.onAudioRecordListener(originalBuffer);
                        else
                            return originalBuffer;
                    }
                });
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            // Only the video encoder stopping clears the reference; the audio encoder is never
            // stored.
            if (encoder instanceof MediaVideoEncoder) {
                videoEncoder = null;
            }
        }
    };

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.mImageHeight = imageHeight;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.mImageWidth = imageWidth;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    /**
     * Fixed audio parameters: 44100 Hz, one channel, 1024 samples per frame.
     */
    public int getSampleRate() {
        return 44100;
    }

    public int getChannel() {
        return 1;
    }

    public int getSamplePerFrame() {
        return 1024;
    }

    public void startRecording(int videoWidth, int videoHeight) {
        reset(videoWidth, videoHeight);
        // A muxer that could not be made leaves recording off.
        if (mMuxer == null) {
            return;
        }
        mMuxer.startRecording();
        isRecording = true;
    }

    public void startRecording(int videoWidth, int videoHeight, String path) {
        reset(videoWidth, videoHeight, path);
        if (mMuxer == null) {
            return;
        }
        mMuxer.startRecording();
        isRecording = true;
    }
    public void startRecordingWithoutAudio(int videoWidth, int videoHeight) {
        reset(videoWidth, videoHeight, false);
        if (mMuxer == null) {
            return;
        }
        mMuxer.startRecording();
        isRecording = true;
    }

    /**
     * The path is read before stopping, and isRecording is cleared even when no muxer exists.
     */
    public void stopRecording() {
        if (mMuxer != null) {
            mVideoFilePath = mMuxer.getFilePath();
            mMuxer.stopRecording();
        }
        System.gc();
        isRecording = false;
    }

}
