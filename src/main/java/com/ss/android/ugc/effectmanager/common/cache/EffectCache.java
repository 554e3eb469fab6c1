/*
 * Stores string entries as files named by their key inside one folder and reads them back as
 * streams; a null or absent key reads as null because every lookup goes through has.
 */
package com.ss.android.ugc.effectmanager.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keyed entries kept as files (or unzipped effect folders) in one folder.
 */
public class EffectCache {
    private final File dir;

    public EffectCache(File dir) {
        this.dir = dir;
        // Made up front so save can open files directly; mkdirs just returns false if the folder
        // already exists.
        dir.mkdirs();
    }

    public boolean has(String key) {
        return key != null && new File(dir, key).exists();
    }

    public InputStream queryToStream(String key) {
        try {
            return has(key) ? new FileInputStream(new File(dir, key)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Overwrites any entry with the same key; write failures are only printed, so callers cannot
     * tell a save failed.
     */
    public void save(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
