/*
 * File helpers for effects: unzip clears the target through removeDir, then streams each zip entry
 * into a file beneath it with copy.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Unzips the archive into destDir, replacing what was there.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        // Clearing first keeps files from an older unpack that the new archive lacks from
        // lingering.
        removeDir(destDir);
        File dest = new File(destDir);
        dest.mkdirs();
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = zin.getNextEntry()) != null; ) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Entries can arrive without their folder entries, so each file's parent
                    // folders are made here.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // ZipInputStream signals end of stream at the end of the current entry, so
                        // copy writes just this entry; only os is closed, leaving zin open for the
                        // next one.
                        copy(zin, os);
                    }
                }
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // Repeats until read returns -1 at end of stream; neither stream is closed here.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void removeDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // Null for a plain file or missing path, which ends the recursion; children go first
        // because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
