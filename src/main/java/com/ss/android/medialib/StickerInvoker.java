/*
 * Bridges a native media library to Java for rendering, encoding and synthesis. The static
 * initializer loads the library, the native methods drive the work, and static methods named as
 * native callbacks handle results. Each static callback forwards to the most recently constructed
 * instance held in mSingleton. Its instance methods then forward to the static StickerCaller,
 * AVCEncoderCaller, AVCEncoderMarkCaller or SynthetiseListener fields. Because all of these are
 * static, one set of callers and listeners is shared across the process. An instance and its
 * callers must be in place before a callback arrives, or the callback is dropped with a default 0
 * or null result.
 */
package com.ss.android.medialib;

import android.support.annotation.Keep;
import android.view.Surface;

import com.ss.android.medialib.config.RecordConfig;
import com.ss.android.medialib.listener.NativeInitListener;
import com.ss.android.medialib.player.EffectConfig;
import com.ss.android.ttve.nativePort.NativeLibLoader;
import com.ss.android.vesdk.VELogger;

import java.nio.ByteBuffer;
import java.util.HashMap;

@Keep
public class StickerInvoker {
    private static final String TAG = "StickerInvoker";
    /**
     * Overwritten by every constructor call, so only the latest instance receives callbacks; while
     * it is null, every static callback does nothing and returns 0 or null.
     */
    protected static StickerInvoker mSingleton = null;
    /**
     * Set only through setSynthetiseListener. It receives progress, finish and hardware-encoder
     * init results, and is shared by all instances.
     */
    private static SynthetiseListener mSynthetiseListener = null;
    /**
     * Receives the init result code from onNativeCallback_Init; when null, that result is only
     * logged.
     */
    private static NativeInitListener sNativeInitListener = null;
    static {
        // Runs once when the class is initialized, which happens before any native method here can
        // be invoked, so the bindings below resolve against this library.
        NativeLibLoader.load();
    }

    /**
     * Static although it is assigned through an instance setter, so setting it on any instance
     * changes it for every instance.
     */
    static StickerCaller mStickerCaller;

    static AVCEncoderCaller mAVCEncoderCaller;

    static AVCEncoderMarkCaller mAVCEncoderWMarkCaller;

    static MarkEncoderCaller mMarkEncoderCaller;

    /**
     * Registers this object as the callback target, replacing any earlier instance.
     */
    public StickerInvoker() {
        mSingleton = this;
    }
    //+++++++++++++++++++++++++++++++++++++++++++++
    //java 调用 jni接口
    //+++++++++++++++++++++++++++++++++++++++++++++
    public native int[] onDrawImage(String image_path);

    /**
     * Like every native declaration here, this is bound by name to the library loaded above; there
     * is no Java body, so arguments pass straight through unchecked.
     */
    public native String getGLRender();
    public native int setCodecConfig(ByteBuffer ps_record, int width);
    public native int setColorFormatSyn(int val);
    public native int setHardEncoderSynStatus(boolean val);
    public native void setHardEncoderParam(int burl_mode, int buse_hw_encoder_mark);
    public native void setVideoPreset(int index);
    public native void setVideoQuality(int quality);
    public native int setCodecConfigMark(byte[] record, int size);
    public native int setColorFormatMark(int val);
    public native int setHardEncoderMarkStatus(boolean val);
    public native void setVideoMaxRate(long rate);
    public native void setVideoGop(int gop);
    public native void adjustBitrate(float bitrate);
    public native void swapGlBuffer();
    public native void swapGlBufferMark();
    public native void setMarkParam(String[] effectPath, String audio_path, boolean loop, int in_text_type, int effect_text_idx, int text_display_trunk_idx, int mark_disp_width, int mark_disp_height);
    @Deprecated
    public native int Synthetise(boolean is_hw_record);
    public native int[] fastSynthetise(boolean is_hw_record, boolean duet_mode);
    public native void stopSynthetise();

    public native int initSynRender2(String s_path, String d_path, String config_path);
    public native int initSynRender3(String s_path, String d_path, String config_path, int w, String config_str, int h, int rotation, EffectConfig
            effectConfig);

    public native int initSynRender4(String s_path, String d_path, String config_path, int w, String config_str, int h, int rotation, EffectConfig
            effectConfig);

    public native int synthetiseWithoutRender();

    public native int uninitRender();

    public native int writeFile(ByteBuffer data, int len, int width, int height, int is_video);
    public native int writeFile2(ByteBuffer data, int len, long pts, long dts, int is_video);

    public native int writeFileMark(byte[] data, int len, int width, int height, int is_video);
    public native int encodeAudioFile(String input_path, String output_path, int quality);
    public native int nativeAddMetadata(String key, String value);

    static public void setNativeInitListener(NativeInitListener listener) {
        sNativeInitListener = listener;
    }

    /**
     * Maps the fixed codes -2001 through -2009 to messages and returns "Unknown Error" for every
     * other value, including zero and positive codes; for example -2005 gives "Set beauty smooth
     * failed" and -2010 gives "Unknown Error".
     */
    static public String getErrorByCode(int code) {
        String m = "Unknown Error";

        switch (code) {
            case -2001:
                m = "License not existed";
                break;
            case -2002:
                m = "License can't generate activecode";
                break;
            case -2003:
                m = "Activecode is invalid";
                break;
            case -2004:
                m = "Beautify handler can't be created";
                break;
            case -2005:
                m = "Set beauty smooth failed";
                break;
            case -2006:
                m = "Set beauty whiten failed";
                break;
            case -2007:
                m = "Human action hander can't be created";
                break;
            case -2008:
                m = "Sticker hander can't be created";
                break;
            case -2009:
                m = "Imagestone hander can't be created";
                break;
            default:
                break;
        }

        return m;
    }

    /**
     * A negative code is logged at debug level as an error, and zero or positive at info level as
     * success; the code is then forwarded unchanged, so -2001 reaches the listener as -2001.
     */
    static public void onNativeCallback_Init(int code) {
        if (code < 0) {
            VELogger.logDebug(TAG, "onNativeCallback_Init error = " + code);
        } else {
            VELogger.logInfo(TAG, "onNativeCallback_Init success = " + code);
        }
        if (sNativeInitListener != null)
            sNativeInitListener.onNativeInitCallBack(code);
    }

    /**
     * Routes to onImageRender on the current instance, which passes the call on to the
     * StickerCaller if one is set.
     */
    static public void onNativeCallback_imageRender(int textureId, int width, int height) {
        if (mSingleton != null) {
            mSingleton.onImageRender(textureId, width, height);
        }
    }

    /**
     * Returns the encoder caller's result, or 0 when there is no instance or no AVCEncoderCaller,
     * so the caller cannot tell "no handler" from a handler returning 0.
     */
    static public int onNativeCallback_encodeTexture(int textureId, int width, int height, boolean endOfFrame) {
        if (mSingleton != null) {
            return mSingleton.onEncodeData(textureId, width, height, endOfFrame);
        }
        return 0;
    }

    /**
     * Byte-buffer counterpart of the texture callback; it logs at warning level around the
     * hand-off.
     */
    static public void onNativeCallback_encodeData(byte[] data, int size, boolean endOfFrame) {
        VELogger.logWarning(TAG, "onEncodeData == enter");
        if (mSingleton != null) {
            mSingleton.onEncodeData(data, size, endOfFrame);
        }
        VELogger.logWarning(TAG, "onEncodeData == exit");
    }

    static public void onNativeCallback_MarkParam(float scale_w, int in_text_type, float offset_x, float offset_y, float start_x, float start_y, float background_w, float background_h) {
        if (mSingleton != null) {
            mSingleton.onMarkParam(scale_w, in_text_type, offset_x, offset_y, start_x, start_y, background_w, background_h);
        }
    }

    /**
     * Watermark-path twin of onNativeCallback_encodeTexture that also carries sample_aspect_ratio;
     * it likewise returns 0 when nothing handles it.
     */
    static public int onNativeCallback_MarkencodeTexture(int textureId, int width, int height, int sample_aspect_ratio, boolean endOfFrame) {
        if (mSingleton != null) {
            return mSingleton.onMarkEncodeData(textureId, width, height, sample_aspect_ratio, endOfFrame);
        }
        return 0;
    }

    static public void onNativeCallback_MarkencodeData(byte[] data, int size, boolean endOfFrame) {
        VELogger.logWarning(TAG, "onMarkEncodeData == enter");
        if (mSingleton != null) {
            mSingleton.onMarkEncodeData(data, size, endOfFrame);
        }
        VELogger.logWarning(TAG, "onMarkEncodeData == exit");
    }

    /**
     * Returns the Surface produced by the encoder caller. The success path returns early, so the
     * exit log is written only when no instance exists and null is returned.
     */
    static public Surface onNativeCallback_InitHardEncoder(int w, int h, int framerate, int encodetype, int video_width, boolean need_surface) {
        VELogger.logInfo(TAG, "onNativeCallback_InitHardEncoder == enter");
        if (mSingleton != null) {
            return mSingleton.onInitHardEncoder(w, h, framerate, encodetype, video_width, need_surface);
        }
        VELogger.logInfo(TAG, "onNativeCallback_InitHardEncoder == exit");
        return null;
    }

    static public Surface onNativeCallback_InitMarkHardEncoder(int w, int h, int framerate, int encodetype, int video_width, boolean need_surface) {
        VELogger.logInfo(TAG, "onNativeCallback_InitMarkHardEncoder == enter");
        if (mSingleton != null) {
            return mSingleton.onInitMarkHardEncoder(w, h, framerate, encodetype, video_width, need_surface);
        }
        VELogger.logInfo(TAG, "onNativeCallback_InitMarkHardEncoder == exit");
        return null;
    }

    /**
     * Teardown for the main hardware encoder; it is a no-op apart from logging when no instance is
     * registered.
     */
    static public void onNativeCallback_UninitHardEncoder() {
        VELogger.logInfo(TAG, "onNativeCallback_UninitHardEncoder == enter");
        if (mSingleton != null) {
            mSingleton.onUninitHardEncoder();
        }
        VELogger.logInfo(TAG, "onNativeCallback_UninitHardEncoder == exit");
    }

    static public void onNativeCallback_UninitMarkHardEncoder() {
        VELogger.logInfo(TAG, "onNativeCallback_UninitMarkHardEncoder == enter");
        if (mSingleton != null) {
            mSingleton.onUninitMarkHardEncoder();
        }
        VELogger.logInfo(TAG, "onNativeCallback_UninitMarkHardEncoder == exit");
    }

    /**
     * Reports the hardware encoder init result, which ends at the SynthetiseListener rather than
     * at the encoder caller.
     */
    static public void onNativeCallback_InitHardEncoderRet(int ret) {
        VELogger.logInfo(TAG, "onNativeCallback_InitHardEncoderRet == enter");
        if (mSingleton != null) {
            mSingleton.onInitHardEncoderRet(ret);
        }
        VELogger.logInfo(TAG, "onNativeCallback_InitHardEncoderRet == exit");
    }

    static public void onNativeCallback_InitMarkHardEncoderRet(int ret) {
        VELogger.logInfo(TAG, "onNativeCallback_InitMarkHardEncoderRet == enter");
        if (mSingleton != null) {
            mSingleton.onInitMarkHardEncoderRet(ret);
        }
        VELogger.logInfo(TAG, "onNativeCallback_InitMarkHardEncoderRet == exit");
    }

    /**
     * Forwards progress to OnSynthetiseProgress on the current instance.
     */
    static public void onSynthetiseProgress(int value) {
        if (mSingleton != null) {
            mSingleton.OnSynthetiseProgress(value);
        }
    }

    /**
     * Entry point for synthesis completion; the instance method it calls also triggers
     * uninitRender.
     */
    static public void onSynthetiseFinish(int ret_syn, int ret_mark, HashMap map, boolean withSavingConfig) {
        if (mSingleton != null) {
            mSingleton.OnSynthetiseFinished(ret_syn, ret_mark, map, withSavingConfig);
        }
    }

    /**
     * Writes the shared static field, so the most recent call on any instance wins.
     */
    public void setmStickerCaller(StickerCaller caller) {
        mStickerCaller = caller;
    }

    public void setAVCEncoderCaller(AVCEncoderCaller caller) {
        mAVCEncoderCaller = caller;
    }

    public void setAVCEncoderMarkCaller(AVCEncoderMarkCaller caller) {
        mAVCEncoderWMarkCaller = caller;
    }

    public void onImageRender(int textureId, int width, int height) {
        if (mStickerCaller != null) {
            mStickerCaller.onImageRender(textureId, width, height);
        }
    }

    /**
     * Texture-id overload; it returns 0 when no AVCEncoderCaller is set.
     */
    public int onEncodeData(int textureId, int width, int height, boolean endOfFrame) {
        if (mAVCEncoderCaller != null) {
            return mAVCEncoderCaller.onEncoderData(textureId, width, height, endOfFrame);
        }
        return 0;
    }

    /**
     * Byte-array overload; its result is not returned, so failures inside the caller are not
     * reported back here.
     */
    public void onEncodeData(byte[] data, int size, boolean endOfFrame) {
        VELogger.logWarning(TAG, "onEncodeData == enter");
        if (mAVCEncoderCaller != null) {
            mAVCEncoderCaller.onEncoderData(data, size, endOfFrame);
        }
        VELogger.logWarning(TAG, "onEncodeData == exit");
    }

    public void onMarkParam(float scale_w, int in_text_type, float offset_x, float offset_y, float start_x, float start_y, float background_w, float background_h) {
        if (mAVCEncoderWMarkCaller != null) {
            mAVCEncoderWMarkCaller.onMarkParam(scale_w, in_text_type, offset_x, offset_y, start_x, start_y, background_w, background_h);
        }
    }

    /**
     * Returns 0 when no AVCEncoderMarkCaller is set.
     */
    public int onMarkEncodeData(int textureId, int width, int height, int sample_aspect_ratio, boolean endOfFrame) {
        if (mAVCEncoderWMarkCaller != null) {
            return mAVCEncoderWMarkCaller.onMarkEncoderData(textureId, width, height, sample_aspect_ratio, endOfFrame);
        }
        return 0;
    }

    public void onMarkEncodeData(byte[] data, int size, boolean endOfFrame) {
        VELogger.logWarning(TAG, "onEncodeData == enter");
        if (mAVCEncoderWMarkCaller != null) {
            mAVCEncoderWMarkCaller.onMarkEncoderData(data, size, endOfFrame);
        }
        VELogger.logWarning(TAG, "onEncodeData == exit");
    }

    /**
     * Passes the fixed value 1 to the caller between video_width and need_surface. As in the
     * static callback, the exit log is reached only on the null path.
     */
    public Surface onInitHardEncoder(int w, int h, int framerate, int encodetype, int video_width, boolean need_surface) {
        VELogger.logInfo(TAG, "onInitHardEncoder == enter");
        if (mAVCEncoderCaller != null) {
            return mAVCEncoderCaller.onInitHardEncoder(w, h, framerate, encodetype, video_width, 1, need_surface);

        }
        VELogger.logInfo(TAG, "onInitHardEncoder == exit");
        return null;
    }

    /**
     * The mark encoder caller takes fewer arguments: encodetype and video_width are not forwarded,
     * and a fixed 1 is passed in their place before need_surface.
     */
    public Surface onInitMarkHardEncoder(int w, int h, int framerate, int encodetype, int video_width, boolean need_surface) {
        VELogger.logInfo(TAG, "onInitMarkHardEncoder == enter");
        if (mAVCEncoderWMarkCaller != null) {
            return mAVCEncoderWMarkCaller.onInitMarkHardEncoder(w, h, framerate, 1, need_surface);

        }
        VELogger.logInfo(TAG, "onInitMarkHardEncoder == exit");
        return null;
    }

    public void onUninitHardEncoder() {
        VELogger.logInfo(TAG, "onUninitHardEncoder == enter");
        if (mAVCEncoderCaller != null) {
            mAVCEncoderCaller.onUninitHardEncoder();
        }
        VELogger.logInfo(TAG, "onUninitHardEncoder == exit");
    }

    public void onUninitMarkHardEncoder() {
        VELogger.logInfo(TAG, "onUninitMarkHardEncoder == enter");
        if (mAVCEncoderWMarkCaller != null) {
            mAVCEncoderWMarkCaller.onUninitMarkHardEncoder();
        }
        VELogger.logInfo(TAG, "onUninitMarkHardEncoder == exit");
    }

    /**
     * Unlike the other encoder hooks, this goes to the SynthetiseListener, so it is dropped when
     * no listener is set even if encoder callers exist.
     */
    public void onInitHardEncoderRet(int ret) {
        VELogger.logInfo(TAG, "onInitHardEncoderRet == enter");
        if (mSynthetiseListener != null) {
            mSynthetiseListener.onInitHardEncoderRet(ret);
        }
        VELogger.logInfo(TAG, "onInitHardEncoderRet == exit");
    }

    public void onInitMarkHardEncoderRet(int ret) {
        VELogger.logInfo(TAG, "onInitMarkHardEncoderRet == enter");
        if (mSynthetiseListener != null) {
            mSynthetiseListener.onInitMarkHardEncoderRet(ret);
        }
        VELogger.logInfo(TAG, "onInitMarkHardEncoderRet == exit");
    }

    /**
     * Reports the result to the listener, optionally saves and applies the record configuration,
     * and then releases the native render state.
     */
    public void OnSynthetiseFinished(int ret_syn, int ret_mark, HashMap map, boolean withSavingConfig) {
        VELogger.logInfo(TAG, "SDLActivity OnSynthetiseFinished ret_syn = " + ret_syn + "  ret_mark = " + ret_mark);
        // Stays -1 when neither frame-rate key is present.
        double synth_record_framerate = -1;
        if (mSynthetiseListener != null) {
            // "record_framerate" takes precedence over "record_framerate_hw". Values must be
            // Strings that parse as doubles, for example "30" gives 30.0, or the cast or parse
            // throws before the listener is told.
            if (map.containsKey("record_framerate")) {
                synth_record_framerate = Double.parseDouble((String) map.get("record_framerate"));
            } else if (map.containsKey("record_framerate_hw")) {
                synth_record_framerate = Double.parseDouble((String) map.get("record_framerate_hw"));
            }
            mSynthetiseListener.onSynthetiseFinish(ret_syn, ret_mark, synth_record_framerate);
        }

        // saveParams runs before apply; any exception from either is caught and printed, so a
        // failed save still lets uninitRender run.
        if (withSavingConfig) {
            try {
                RecordConfig.saveParams(map);
                RecordConfig.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every completion that gets past the frame-rate parsing, whether or not a
        // listener or config saving was involved.
        uninitRender();

    }

    /**
     * Logs each progress value at warning level, even when no listener is set.
     */
    public void OnSynthetiseProgress(int progress) {
        VELogger.logWarning(TAG, "OnSynthetiseProgress ret = " + progress);
        if (mSynthetiseListener != null) {
            mSynthetiseListener.onSynthetiseProgress(progress);
        }
    }

    /**
     * Static, so it replaces the listener for every instance; passing null silences progress,
     * finish and init-result reports.
     */
    public static void setSynthetiseListener(SynthetiseListener listener) {
        mSynthetiseListener = listener;
    }

    /**
     * The receiver of synthesis results; ret_syn and ret_mark are passed through unchanged, and
     * synth_record_framerate is -1 when the result map has no frame-rate entry.
     */
    public interface SynthetiseListener {
        void onSynthetiseFinish(int ret_syn, int ret_mark,
                                double synth_record_framerate);

        void onSynthetiseProgress(int progress);

        void onInitHardEncoderRet(int ret);

        void onInitMarkHardEncoderRet(int ret);
    }
}
