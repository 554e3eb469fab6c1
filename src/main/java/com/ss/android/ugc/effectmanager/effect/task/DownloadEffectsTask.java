/*
 * Downloads a batch of effect packages in list order and skips those already cached. execute runs
 * downloadEffects, which fills in default paths on each effect and downloads any effect whose id
 * is not in the cache; the first failure stops the loop. The result list and any error are then
 * posted together as message 17.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.cache.EffectCache;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.result.EffectListResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量下载特效zip包
 */

public class DownloadEffectsTask extends EffectTask {
    private EffectContext context;
    private EffectManager config;
    private List<Effect> effects;
    /**
     * Starts as a copy of all requested effects. Only the effect whose download throws is removed,
     * so effects after it, which were never tried, remain in the list.
     */
    private List<Effect> downloadedEffects;
    private EffectCache cache;

    public DownloadEffectsTask(EffectContext context, List<Effect> effects, String taskId, Handler handler) {
        super(handler, taskId, "NETWORK");
        this.context = context;
        this.config = this.context.getConfig();
        this.cache = context.getConfig().getCache();
        this.effects = effects;
        this.downloadedEffects = new ArrayList<>();
        this.downloadedEffects.addAll(effects);
    }

    /**
     * Paths are filled in before the cache check, so cached effects still get default paths
     * written onto them.
     */
    private void downloadEffects(List<Effect> effects) throws Exception {


        for (Effect effect : effects) {
            if (TextUtils.isEmpty(effect.getZipPath()) ||
                    TextUtils.isEmpty(effect.getUnzipPath())) {
                effect.setZipPath(this.config.getEffectDir() +
                        File.separator + effect.getId() + ".zip");
                effect.setUnzipPath(this.config.getEffectDir() +
                        File.separator + effect.getId());
            }
            // The cache is keyed by effect id; a hit skips the download entirely.
            if (this.cache.has(effect.getId())) {
                continue;
            }

            try {
                EffectUtils.downloadEffect(this.config,effect);
            } catch (Exception e) {
                // Removed before rethrowing so the result sent by execute leaves out the failed
                // effect.
                downloadedEffects.remove(effect);
                throw e;
            }
        }

    }

    @Override
    public void execute() {
        try {
            this.downloadEffects(this.effects);

            // Both outcomes post message 17 with downloadedEffects; only the error field tells
            // success from failure.
            sendMessage(17, new EffectListResult(this.downloadedEffects, null));
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(17, new EffectListResult(this.downloadedEffects, new EffectException(e)));
        }
    }

}
