package com.bytedance.effectcam.network;

import android.util.Log;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.reactnative.RNConstans;
import com.bytedance.effectcam.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking downloads to the app's download folder; call it off the main thread.
 */
public final class FileDownloadManager {
    private static final String TAG = "FileDownloadManager";
    private static final String TEMP_DIR = FileUtils.CACHE_DIR + "/download";

    private FileDownloadManager() {
    }

    /**
     * Downloads url to fileName and returns the file, or null when the download fails. With
     * cache, a file already downloaded under that name is returned without a request. cacheExpires
     * "temporarily" keeps the file in the cache folder, which the system may clear; anything else
     * ("permanent" or empty) keeps it in the download folder.
     */
    public static File downloadFile(String url, String fileName, boolean cache, String cacheExpires) {
        File dir = new File(RNConstans.CACHE_EXPIRES_TEMPORARILY.equals(cacheExpires) ? TEMP_DIR : FileUtils.DOWNLOAD_FILE_DIR);
        File file = new File(dir, fileName);
        if (cache && file.isFile() && file.length() > 0) {
            return file;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File part = new File(dir, fileName + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkHttpClientProvider.getInstance(EffectApplication.getInstance()).get()
                .newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w(TAG, "download failed: " + response.code() + " " + url);
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The finished file replaces any older copy only once it is complete.
            if (!part.renameTo(file)) {
                part.delete();
                return null;
            }
            return file;
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            part.delete();
            return null;
        }
    }
}
