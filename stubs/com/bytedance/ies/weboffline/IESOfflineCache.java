// Stand-in for the web offline-cache library: serves a URL under a cache prefix from the same path in an offline folder.
package com.bytedance.ies.weboffline;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IESOfflineCache {
    private final File mRoot;
    private List<Pattern> mCachePrefix = new ArrayList<>();
    private IOfflineSourceCheck mSourceCheck;
    private boolean mEnable;

    private IESOfflineCache(String offlineRoot) {
        mRoot = new File(offlineRoot);
    }

    public static IESOfflineCache create(String offlineRoot) {
        return new IESOfflineCache(offlineRoot);
    }

    public IESOfflineCache setCachePrefix(List<Pattern> cachePrefix) {
        mCachePrefix = cachePrefix == null ? new ArrayList<Pattern>() : cachePrefix;
        return this;
    }

    public IESOfflineCache setOfflineSourceCheck(IOfflineSourceCheck sourceCheck) {
        mSourceCheck = sourceCheck;
        return this;
    }

    public IESOfflineCache setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * A URL whose start matches a prefix is looked up by the rest of its path, without query or
     * fragment: "https://offline-one.example/pkg/index.html" is the file pkg/index.html of the root.
     * Null when disabled, unmatched, missing or not ready.
     */
    public WebResourceResponse shouldInterceptRequest(String url) {
        if (!mEnable || url == null) {
            return null;
        }
        for (Pattern prefix : mCachePrefix) {
            Matcher matcher = prefix.matcher(url);
            if (!matcher.lookingAt()) {
                continue;
            }
            String path = url.substring(matcher.end()).replaceFirst("[?#].*$", "");
            File file = new File(mRoot, path);
            if (path.isEmpty() || !file.isFile()
                    || (mSourceCheck != null && !mSourceCheck.isSourceReady(file.getPath()))) {
                return null;
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            try {
                return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType,
                        "UTF-8", new FileInputStream(file));
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
