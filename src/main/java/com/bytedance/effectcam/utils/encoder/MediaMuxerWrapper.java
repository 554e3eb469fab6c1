package com.bytedance.effectcam.utils.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.bytedance.effectcam.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the tracks of its encoders into one MP4 file. The muxer starts once every encoder has
 * added its track, and stops when the last one stops.
 */
public class MediaMuxerWrapper {
    private final String mFilePath;
    private final MediaMuxer mMuxer;
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private int mStartedCount;
    private boolean mIsStarted;

    /** A new file named by the time under FileUtils.EDITER_DIR. */
    public MediaMuxerWrapper(String ext) throws IOException {
        this(FileUtils.EDITER_DIR, ext);
    }

    public MediaMuxerWrapper(String dir, String ext) throws IOException {
        new File(dir).mkdirs();
        mFilePath = new File(dir, "video_" + System.currentTimeMillis() + ext).getPath();
        mMuxer = new MediaMuxer(mFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getFilePath() {
        return mFilePath;
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    synchronized int addTrack(MediaFormat format) {
        return mMuxer.addTrack(format);
    }

    /** Called by each encoder once its track is added; true when the muxer runs. */
    synchronized boolean start() {
        mStartedCount++;
        if (mStartedCount == mEncoders.size()) {
            mMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    synchronized void stop() {
        mStartedCount--;
        if (mStartedCount <= 0 && mIsStarted) {
            mMuxer.stop();
            mMuxer.release();
            mIsStarted = false;
        }
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (mStartedCount > 0 && mIsStarted) {
            mMuxer.writeSampleData(track, data, info);
        }
    }
}
