package com.ss.android.ugc.effectmanager.common.utils;

import java.io.File;

public class FileUtils2 {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
