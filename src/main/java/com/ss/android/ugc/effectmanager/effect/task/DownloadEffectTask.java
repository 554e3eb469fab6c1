/*
 * Downloads one effect's zip package and unpacks it into the effect directory. The constructor
 * derives a list of candidate URLs from the effect's file URL. execute posts a start message,
 * fills in default zip and unzip paths on the effect when they are missing, then tries each URL
 * until a download and unzip succeeds. The effect object is shared state: its paths are written in
 * place and the same instance goes back in every result. Exactly one message 15 follows the start
 * message, reporting success, cancellation or an error.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.exception.EffectDownloadResException;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils;
import com.ss.android.ugc.effectmanager.common.utils.FileUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.result.EffectResult;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 特效zip包下载
 */

public class DownloadEffectTask extends EffectTask {

    private EffectContext context;

    private EffectManager config;

    private int maxRetries;
    /**
     * Candidate URLs derived from the effect's file URL at construction, tried in list order.
     */
    private List<String> urls;
    private Effect effect;

    /**
     * The constructor reads effect.getFileUrl(), so the effect passed in must be non-null.
     */
    public DownloadEffectTask(Effect effect, EffectContext context, String taskId, Handler handler) {
        super(handler, taskId, "NETWORK");
        this.effect = effect;
        this.context = context;
        this.config = context.getConfig();
        this.maxRetries = context.getConfig().getRetryCount();
        this.urls = EffectUtils.getUrls(this.effect.getFileUrl());
    }

    /**
     * Writes one URL's stream to destPath and returns the task's own effect. A null stream throws,
     * which makes the caller move on to the next URL.
     */
    private Effect downloadFile(String url, String destPath) throws Exception {
        EffectRequest request = new EffectRequest("GET", url);
        InputStream is = context.getConfig().getEffectNetWorker().download(request);
        if (is == null) {
            throw new NetworkErrorException("Download error");
        }

        EffectUtils.writeToFile(is, destPath);
        return effect;
    }

    @Override
    public void execute() {
        // Posted before any check, so listeners get a start message even when the effect or its
        // URLs turn out to be missing.
        sendMessage(42, new EffectResult(effect, null));
        if (this.effect != null && this.urls != null && !this.urls.isEmpty() && !EffectUtils.isUrlEmpty(this.effect.getFileUrl())) {
            int length = this.urls.size();
            // try each url in turn until one download succeeds
            for (int i = 0; i < length; i++) {
                if (!isCanceled()) {
                    try {
                        // Both paths are reset together when either is empty: for id 123 the zip
                        // goes to <effectDir>/123.zip and unpacks into <effectDir>/123. Paths that
                        // are already set are kept.
                        if (TextUtils.isEmpty(this.effect.getZipPath()) ||
                                TextUtils.isEmpty(this.effect.getUnzipPath())) {
                            this.effect.setZipPath(this.config.getEffectDir() +
                                    File.separator + this.effect.getId() + ".zip");
                            this.effect.setUnzipPath(this.config.getEffectDir() +
                                    File.separator + this.effect.getId());
                        }
                        Effect localEffect = downloadFile(this.urls.get(i),
                                this.effect.getZipPath());

                        if (localEffect != null) {
                            // The unzip runs inside the try, so an unzip failure is handled the
                            // same way as a download failure.
                            FileUtils.unzip(localEffect.getZipPath(), localEffect.getUnzipPath());
                            sendMessage(15, new EffectResult(localEffect, null));
                            break;
                        }
                    } catch (Exception e) {
                        // A failure on any URL but the last moves on to the next, except
                        // EffectDownloadResException, which stops at once. With three URLs,
                        // network errors on the first two followed by success on the third post
                        // only the success.
                        if (i != length - 1 && !(e instanceof EffectDownloadResException)) {
                            continue;
                        }

                        e.printStackTrace();
                        // Removes the unzip directory so a partly extracted package is not left in
                        // place.
                        FileUtils.removeDir(this.effect.getUnzipPath());
                        sendMessage(15, new EffectResult(this.effect, new EffectException(e)));
                        break;
                    }
                } else {
                    // Cancellation is checked before each attempt and ends the loop with code
                    // 10001.
                    sendMessage(15, new EffectResult(this.effect, new EffectException(10001)));
                    break;
                }
            }

        } else {
            // A null effect, an empty URL list or an empty file URL is reported with code 10003,
            // and no download is attempted.
            sendMessage(15, new EffectResult(this.effect, new EffectException(10003)));
        }
    }
}
