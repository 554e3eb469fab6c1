/*
 * Static file helpers that close streams and zip files while swallowing close errors, delete plain
 * files, set permissions and create directories.
 */
package com.ss.android.vesdk;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class FileUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static void deleteFile(String fileName) {
        File dst;
        // Null or empty names are ignored, and directories are never deleted because isFile must
        // also hold.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        dst = new File(fileName);
        if (dst.exists() && dst.isFile()) {
            // The boolean result is discarded, so a failed delete goes unreported.
            dst.delete();
        }
    }

    // Calls the hidden android.os.FileUtils.setPermissions through reflection
    public static void setPermissions(String file, int mode) {
        ReflectionUtils.invokeStaticMethod("android.os.FileUtils", "setPermissions", file, mode, -1, -1);
    }

    public static void closeZipQuietly(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }

        try {
            zipFile.close();
        } catch (IOException e) {
        }
    }

    public static boolean makeDirs(String target) {
        // Returns false when the directory already exists as well as when creation fails.
        return new File(target).mkdirs();
    }
}
