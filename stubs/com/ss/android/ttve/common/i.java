// Stand-in for the video engine's log settings: keeps the log folder, sizes and level.
package com.ss.android.ttve.common;

public class i {
    public enum a_2 {
        LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4
    }

    private static final i INSTANCE = new i();
    String logDir;
    int maxFiles, maxSizeMb;
    a_2 level = a_2.LEVEL0;

    public static i a() {
        return INSTANCE;
    }

    /** Sets where logs go; returns 0, or -1 without a folder. */
    public int a(String dir, int maxFiles, int maxSizeMb) {
        if (dir == null) {
            return -1;
        }
        logDir = dir;
        this.maxFiles = maxFiles;
        this.maxSizeMb = maxSizeMb;
        return 0;
    }

    public void a(a_2 level) {
        this.level = level;
    }
}
