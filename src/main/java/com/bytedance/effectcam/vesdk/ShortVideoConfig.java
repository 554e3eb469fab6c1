/*
 * Process-wide recording settings kept in static fields: fixed limits, encode, quality and rate
 * values, face-detection and music modes, and output folders derived from FileUtils.ROOT_DIR.
 * Callers change them through static setters, and every later reader in the process sees the
 * change. Helper methods build random UUID-based file names and paths under sDir, and getFileName
 * strips that prefix off again.
 */
package com.bytedance.effectcam.vesdk;

import android.text.TextUtils;

import com.bytedance.effectcam.utils.FileUtils;

import java.util.UUID;

public class ShortVideoConfig {
    public static final long MAX_RECORDING_TIME = 15000;
    public static final long MIN_DISK_AMOUNT = 20971520;
    public static final long MIN_RECORDING_TIME = 3000;
    public static boolean mBUseTTRecorder = true;
    private static int recordQua = 18;
    private static float recordRate = 1.0f;
    private static int synQua = 15;
    private static float synRate = 1.0f;
    private static int videoHeight = 1024;
    private static int videoWidth = 576;
    private static ENCODE_MODE recordEncodeMode = ENCODE_MODE.HW_ENCODE;
    private static ENCODE_MODE synEncodeMode = ENCODE_MODE.HW_ENCODE;
    private static FACE_DETECTION_MODE faceDetectionMode = FACE_DETECTION_MODE.ST_DETECTION;
    private static MUSIC_PLAY_MODE musicPlayMode = MUSIC_PLAY_MODE.LOOP;
    private static MUSIC_PLAYER musicPlayer = MUSIC_PLAYER.DEFAULT;
    /**
     * The folders below append a name straight onto sDir, so they lie inside it only if sDir ends
     * with a path separator.
     */
    public static final String sDir = FileUtils.ROOT_DIR;
    public static final String sTmpDir = sDir + "tmp/";
    public static final String sDraftDir = sDir + "draft/";
    public static final String sCacheDir = sDir + "cache/";
    /**
     * sDownloadDir and sAudioTestDir are not final, so callers can point them elsewhere; the three
     * folders above stay fixed.
     */
    public static String sDownloadDir = sDir + "download/";
    public static String sAudioTestDir = sDir + "audio/";

    public enum ENCODE_MODE {
        CPU_ENCODE,
        HW_ENCODE
    }

    public enum FACE_DETECTION_MODE {
        TT_DETECTION,
        ST_DETECTION
    }

    public enum MUSIC_PLAYER {
        DEFAULT,
        OPENSL
    }

    public enum MUSIC_PLAY_MODE {
        LOOP,
        SINGLE
    }

    public static String getRandomWavFile() {
        return getRandomFile(".wav");
    }

    public static String getRandomWavFileName() {
        return getRandomFileName(".wav");
    }

    public static String getRandomMp3File() {
        return getRandomFile(".mp3");
    }

    public static String getRandomFile() {
        return getRandomFile(".mp4");
    }

    public static String getRandomFile(String suffix) {
        return sDir + getRandomFileName(suffix);
    }

    public static String getRandomMp4FileName() {
        return getRandomFileName(".mp4");
    }

    /**
     * A null or empty suffix adds nothing, so getRandomFileName(null) returns the bare random UUID
     * and getRandomFileName(".wav") returns the UUID followed by .wav.
     */
    public static String getRandomFileName(String suffix) {
        return UUID.randomUUID().toString() + (TextUtils.isEmpty(suffix) ? "" : suffix);
    }

    /**
     * Returns null for a null or empty path, and the path unchanged when sDir does not occur in
     * it. Otherwise it drops the first sDir.length() characters, counting from the start wherever
     * the match was found, so only paths that begin with sDir, such as those from getRandomFile,
     * come back as a bare file name.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.indexOf(sDir) < 0) {
            return path;
        }
        return path.substring(sDir.length());
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static void setVideoWidth(int width) {
        videoWidth = width;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static void setVideoHeight(int height) {
        videoHeight = height;
    }

    public static ENCODE_MODE getRecordEncodeMode() {
        return recordEncodeMode;
    }

    public static void setRecordEncodeMode(ENCODE_MODE mode) {
        recordEncodeMode = mode;
    }

    public static ENCODE_MODE getSynEncodeMode() {
        return synEncodeMode;
    }

    public static void setSynEncodeMode(ENCODE_MODE mode) {
        synEncodeMode = mode;
    }

    public static FACE_DETECTION_MODE getFaceDetectionMode() {
        return faceDetectionMode;
    }

    public static void setFaceDetectionMode(FACE_DETECTION_MODE mode) {
        faceDetectionMode = mode;
    }

    /**
     * Packs three ints by addition. From bit 12 up sits (i & 1) * ((i >> 1) + 1), which is 0 for
     * any even i. i2 sits from bit 8 and i3 in the low bits. For i = 3, i2 = 1, i3 = 5: (1 * 2) <<
     * 12 = 8192, plus 1 << 8 = 256, plus 5, gives 8453. Nothing is masked, so an i3 of 256 or more
     * spills into i2's bits.
     */
    public static int getFaceFilterType(int i, int i2, int i3) {
        return (((i & 1) * ((i >> 1) + 1)) << 12) + (i2 << 8) + i3;
    }

    public static MUSIC_PLAY_MODE getMusicPlayMode() {
        return musicPlayMode;
    }

    public static void setMusicPlayMode(MUSIC_PLAY_MODE mode) {
        musicPlayMode = mode;
    }

    public static int getSynQua() {
        return synQua;
    }

    public static void setSynQua(int quality) {
        synQua = quality;
    }

    public static float getSynRate() {
        return synRate;
    }

    public static void setSynRate(float rate) {
        synRate = rate;
    }

    public static int getRecordQua() {
        return recordQua;
    }

    public static void setRecordQua(int quality) {
        recordQua = quality;
    }

    public static float getRecordRate() {
        return recordRate;
    }

    public static void setRecordRate(float rate) {
        recordRate = rate;
    }

    public static MUSIC_PLAYER getMusicPlayer() {
        return musicPlayer;
    }

    public static void setMusicPlayer(MUSIC_PLAYER player) {
        musicPlayer = player;
    }
}
