/*
 * Collects named files for a multipart upload, which NetworkUtils passes as one FileParams to
 * HttpClient.postMultipart.
 */
package com.ss.android.common.http.multipart;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileParams {
    Set<Object> files;

    public FileParams() {
        files = new HashSet<Object>();
    }

    /**
     * @param name the parameter name
     */
    public void addFile(String name, File file) {
        // FileEntry keeps Object identity equality, so adding the same name and file twice stores
        // two entries, and the HashSet keeps no insertion order.
        files.add(new FileEntry(name, file));
    }


    public class FileEntry {
        String name;
        File file;

        public FileEntry(String name, File file) {
            this.name = name;
            this.file = file;
        }
    }
}
