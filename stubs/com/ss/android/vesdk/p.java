// Stand-in for the video engine's editor: no decoder or renderer runs here. It keeps the clips it is
// given and the play state, reads the duration from the recorder stand-in's plain segment lines,
// and "compiles" by writing the input files one after another into the output file.
package com.ss.android.vesdk;

import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class p {

    public enum c_2 { VIDEO_OUT_RATIO_ORIGINAL, VIDEO_OUT_RATIO_16_9 }

    private static final Pattern SEGMENT_DURATION = Pattern.compile("(\\d+)ms");

    private final String mWorkDir;
    private String[] mFiles = new String[0];
    private boolean mLoop;
    private boolean mPlaying;
    private n mCallback;

    public p(String workDir, SurfaceView surfaceView) {
        mWorkDir = workDir;
    }

    public p(String workDir) {
        this(workDir, null);
    }

    public int a(String[] videoPaths, String[] transitions, String[] audioPaths, c_2 ratio) {
        mFiles = videoPaths;
        return 0;
    }

    public int a(String[] files, int[] types, int[] durations, String[] a, String[] b, String[] c, String[] d, c_2 ratio) {
        mFiles = files;
        return 0;
    }

    public void a(boolean loop) {
        mLoop = loop;
    }

    public void a(n callback) {
        mCallback = callback;
    }

    /** Prepares and starts playing. */
    public int a() {
        mPlaying = true;
        return 0;
    }

    public void b() {
        mPlaying = false;
        mCallback = null;
    }

    public int c() {
        mPlaying = true;
        return 0;
    }

    public int d() {
        mPlaying = false;
        return 0;
    }

    /** The clips' duration in ms: the sum of the recorder's segment lines. */
    public int f() {
        int total = 0;
        for (String file : mFiles) {
            try {
                Matcher m = SEGMENT_DURATION.matcher(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    total += Integer.parseInt(m.group(1));
                }
            } catch (IOException | RuntimeException e) {
                // not a recorder file: no duration known
            }
        }
        return total;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int a(String outPath, String watermark, VEVideoEncodeSettings settings, VEListener.e listener) {
        try (OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            for (String file : mFiles) {
                try (InputStream in = new FileInputStream(file)) {
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            listener.onCompileError(-1, 0, 0, e.getMessage());
            return -1;
        }
        listener.onCompileProgress(1f);
        listener.onCompileDone();
        return 0;
    }
}
