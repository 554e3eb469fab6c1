/*
 * Gives each app installation a stable ID string. On the first call in a process, getInstallId
 * creates a file named INSTALLATION in the app's private files directory holding a random UUID if
 * the file does not exist yet, then reads the file back and caches the text in a static field.
 * Later installs keep the file, so later processes read the same ID. The method is synchronized,
 * so two first calls cannot both create the file, and any I/O failure reaches the caller as a
 * RuntimeException.
 */
package com.bytedance.effectcam.ui.account;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtils {

    private static final String INSTALLATION = "INSTALLATION";
    private static String installId;

    public synchronized static String getInstallId(Context context) {
        // Only the first call in a process touches the disk; after that the cached value is
        // returned even if the file has since been removed.
        if (installId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                installId = DeviceUtils.readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            // Decodes with the platform default charset, which is enough for the ASCII UUID text
            // that writeInstallationFile stores.
            return new String(bytes);
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        String id = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(installation)) {
            out.write(id.getBytes());
        } catch (IOException e) {
            // A partial file would be read as the ID on the next call.
            installation.delete();
            throw e;
        }
    }

}
