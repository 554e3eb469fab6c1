// Stand-in for the media library's synthesis presenter: no encoder runs here. It keeps the inputs,
// "synthesises" by copying the recorded video file to the output, and reports the finish through
// StickerInvoker as the native side would; the native render release that follows can't load here.
package com.ss.android.medialib;

import com.ss.android.medialib.player.EffectConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

public class n {

    private static final n INSTANCE = new n();

    private String mVideoPath;
    private String mOutPath;

    public static n a() {
        return INSTANCE;
    }

    public int a(String videoPath, String effectPath, String audioPath, int flags, String outPath,
                 int width, int height, EffectConfig config) {
        mVideoPath = videoPath;
        mOutPath = outPath;
        return 0;
    }

    public int[] a(boolean hwRecord, boolean duetMode) {
        int ret;
        try {
            Files.copy(new File(mVideoPath).toPath(), new File(mOutPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            ret = 0;
        } catch (IOException | RuntimeException e) {
            return new int[]{-1, 0};
        }
        new StickerInvoker();
        try {
            StickerInvoker.onSynthetiseFinish(ret, 0, new HashMap(), false);
        } catch (UnsatisfiedLinkError nativeRenderRelease) {
            // StickerInvoker releases its native render after telling the listener
        }
        return new int[]{ret, 0};
    }

    public void b() {
        mVideoPath = null;
        mOutPath = null;
    }
}
