// Stand-in for the media library's FFmpeg wrapper: the audio "cut" copies the source audio file to
// the destination (the recorder stand-in's audio is a plain file that can't be cut by time).
package com.ss.android.medialib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FFMpegManager {

    private static final FFMpegManager INSTANCE = new FFMpegManager();

    public static FFMpegManager a() {
        return INSTANCE;
    }

    public int a(String srcAudio, String dstAudio, long startMs, long durationMs) {
        try {
            Files.copy(new File(srcAudio).toPath(), new File(dstAudio).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
