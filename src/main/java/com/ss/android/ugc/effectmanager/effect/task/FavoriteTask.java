package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.context.EffectContext;

/**
 * Fetches a panel's list like EffectFetchTask; with saveCache false the cached list is left as
 * it is.
 */
public class FavoriteTask extends EffectFetchTask {
    public FavoriteTask(EffectContext context, String panel, String version, Handler handler, boolean saveCache) {
        super(context, panel, version, handler);
        this.saveCache = saveCache;
    }
}
