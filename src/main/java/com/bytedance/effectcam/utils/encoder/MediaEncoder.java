package com.bytedance.effectcam.utils.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One MediaCodec track of a MediaMuxerWrapper. Its own thread drains the codec into the muxer
 * each time frameAvailableSoon is called, until the end of stream after stopRecording.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    private static final int TIMEOUT_US = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    protected final MediaMuxerWrapper mMuxer;
    protected final MediaEncoderListener mListener;
    protected MediaCodec mMediaCodec;
    protected volatile boolean mIsCapturing;
    private int mRequestDrain;
    private boolean mRequestStop;
    private boolean mIsEOS;
    private boolean mMuxerStarted;
    private int mTrackIndex = -1;
    private long mPrevPtsUs;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mMuxer = muxer;
        mListener = listener;
        muxer.addEncoder(this);
        new Thread(this, getClass().getSimpleName()).start();
    }

    abstract void prepare() throws IOException;

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    /** Asks the encoder thread to drain; false once stopping. */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        while (true) {
            boolean stop, drain;
            synchronized (mSync) {
                while (mRequestDrain == 0 && !mRequestStop) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                stop = mRequestStop;
                drain = mRequestDrain > 0;
                if (drain) {
                    mRequestDrain--;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                return;
            }
            if (drain) {
                drain();
            }
        }
    }

    protected void signalEndOfInputStream() {
        encode(null, 0, getPTSUs());
    }

    /** Queues raw input; a null buffer marks the end of stream. */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        if (!mIsCapturing || mMediaCodec == null) {
            return;
        }
        int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer input = mMediaCodec.getInputBuffer(index);
        input.clear();
        if (buffer == null || length <= 0) {
            mIsEOS = true;
            mMediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            input.put(buffer);
            mMediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
        }
    }

    protected void drain() {
        if (mMediaCodec == null) {
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int tries = 0;
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS && ++tries > 5) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = mMuxer.addTrack(format);
                mMuxerStarted = true;
                if (!mMuxer.start()) {
                    synchronized (mMuxer) {
                        while (!mMuxer.isStarted()) {
                            try {
                                mMuxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer data = mMediaCodec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (info.size != 0 && mMuxerStarted) {
                    info.presentationTimeUs = getPTSUs();
                    mMuxer.writeSampleData(mTrackIndex, data, info);
                    mPrevPtsUs = info.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    protected void release() {
        mListener.onStopped(this);
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            mMediaCodec = null;
        }
        if (mMuxerStarted) {
            mMuxer.stop();
        }
    }

    /** Presentation times never go backwards, as the muxer requires. */
    protected long getPTSUs() {
        long now = System.nanoTime() / 1000L;
        return Math.max(now, mPrevPtsUs);
    }
}
