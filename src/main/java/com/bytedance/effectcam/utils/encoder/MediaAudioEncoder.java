/*
 * prepare() starts an AAC-LC encoder at 64 kbit/s and reports to the listener. startRecording()
 * then starts a thread running record(). While mIsCapturing holds, that loop reads microphone PCM
 * into one reused direct buffer and passes each chunk, timestamped by getPTSUs(), to encode(). It
 * then calls frameAvailableSoon(). The stream listener field is volatile because it may be set
 * from another thread while the loop reads it.
 */
package com.bytedance.effectcam.utils.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC track from the microphone: 44.1 kHz mono 16-bit PCM, read 1024 samples at a time; each
 * buffer passes through the stream listener, if any, before it is encoded.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final String TAG = "MediaAudioEncoder";
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_FRAME = 1024;

    public interface RecordAudioStreamListener {
        /**
         * Receives the flipped PCM buffer and returns the buffer to encode, either the same one or
         * a new one. Only its remaining() bytes are encoded.
         */
        ByteBuffer onAudioRecordListener(ByteBuffer originalBuffer);
    }

    private volatile RecordAudioStreamListener mStreamListener;

    public MediaAudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    public void setRecordAudioStreamListener(RecordAudioStreamListener listener) {
        mStreamListener = listener;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        mMediaCodec = MediaCodec.createEncoderByType(MIME);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        mListener.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecord").start();
    }

    private void record() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            // The buffer holds at least four frames (1024 samples × 2 bytes × 4 = 8192 bytes), or
            // the device minimum if that is larger.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLES_PER_FRAME * 2 * 4));
        } catch (RuntimeException e) {
            Log.e(TAG, "no microphone", e);
            return;
        }
        // The constructor can return a recorder that did not initialise. The state check catches
        // this and releases it before the thread ends.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2);
        try {
            audioRecord.startRecording();
            while (mIsCapturing) {
                buffer.clear();
                int read = audioRecord.read(buffer, SAMPLES_PER_FRAME * 2);
                // A read of zero, or an error code, is skipped, and the loop checks mIsCapturing
                // again.
                if (read <= 0) {
                    continue;
                }
                // read(ByteBuffer) does not move the position. Setting it to the count and
                // flipping leaves position 0 and limit equal to the bytes read.
                buffer.position(read);
                buffer.flip();
                ByteBuffer out = mStreamListener != null ? mStreamListener.onAudioRecordListener(buffer) : buffer;
                encode(out, out.remaining(), getPTSUs());
                frameAvailableSoon();
            }
        } finally {
            // Stop and release also run if encoding throws, so the microphone is always freed.
            audioRecord.stop();
            audioRecord.release();
        }
    }
}
