/*
 * Helpers around an effect's URL model and its download: downloadEffect rejects an effect with no
 * URL, fetches the first URL through the manager's network worker, writes the stream to the zip
 * path and unzips it to the unzip path, so both paths must be set beforehand, as StudioEffectUtils
 * does.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EffectUtils {
    public static List<String> getUrls(UrlModel url) {
        return url == null ? null : url.getUrlList();
    }

    public static boolean isUrlEmpty(UrlModel url) {
        return url == null || url.getUrlList() == null || url.getUrlList().isEmpty();
    }

    public static void writeToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        // The path must include a folder; missing folders are created because FileOutputStream
        // will not create them.
        file.getParentFile().mkdirs();
        // The try block closes the passed stream too, so callers must not reuse it.
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            FileUtils.copy(is, out);
        }
    }

    /**
     * Downloads the effect's zip from its first URL to its zip path and unzips it to its unzip
     * path.
     */
    public static void downloadEffect(EffectManager config, Effect effect) throws Exception {
        if (isUrlEmpty(effect.getFileUrl())) {
            throw new IOException("effect " + effect.getId() + " has no file url");
        }
        // Only the first URL is tried; an empty or null list was rejected above.
        EffectRequest request = new EffectRequest("GET", effect.getFileUrl().getUrlList().get(0));
        writeToFile(config.getEffectNetWorker().download(request), effect.getZipPath());
        FileUtils.unzip(effect.getZipPath(), effect.getUnzipPath());
    }
}
