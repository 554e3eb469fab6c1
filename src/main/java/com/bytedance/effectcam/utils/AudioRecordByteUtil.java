package com.bytedance.effectcam.utils;

/**
 * Converts 16-bit PCM samples to floats in [-1, 1) and back to little-endian bytes.
 */
public class AudioRecordByteUtil {
    public static float[] shortArray2FloatArray(short[] samples) {
        float[] result = new float[samples.length];
        for (int i = 0; i < samples.length; i++) {
            result[i] = samples[i] / 32768f;
        }
        return result;
    }

    /**
     * Values outside [-1, 1] are clipped; each sample becomes two bytes, low byte first.
     */
    public static byte[] floatArray2ByteArray(float[] samples) {
        byte[] result = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            int value = Math.round(Math.max(-1f, Math.min(1f, samples[i])) * 32768f);
            value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
            result[i * 2] = (byte) value;
            result[i * 2 + 1] = (byte) (value >> 8);
        }
        return result;
    }
}
