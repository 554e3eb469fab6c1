/*
 * Builds the effects URL from the common parameters, the panel and an optional version, then
 * fetches and parses the panel list. When saveCache is set, it writes the list to the cache under
 * the channel and panel key. It then posts message 14 with an EffectChannelResult holding either
 * an EffectChannelResponse or an EffectException. All of execute runs inside one try, so a failure
 * anywhere on the way becomes an error result instead of escaping the task.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.CacheKeyUtils;
import com.ss.android.ugc.effectmanager.common.utils.UrlUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectNetListResponse;
import com.ss.android.ugc.effectmanager.effect.result.EffectChannelResult;

import java.util.HashMap;

/**
 * Fetches a panel's list from the platform and caches it; the result goes out as message 14
 * under the panel.
 */
public class EffectFetchTask extends EffectTask {
    private final EffectContext context;
    private final EffectManager config;
    private final String panel;
    private final String version;
    /**
     * Protected so that FavoriteTask can turn caching off after this constructor runs; it is read
     * only in execute.
     */
    protected boolean saveCache = true;

    public EffectFetchTask(EffectContext context, String panel, String version, Handler handler) {
        super(handler, panel, "NETWORK");
        this.context = context;
        this.config = context.getConfig();
        this.panel = panel;
        this.version = version;
    }

    @Override
    public void execute() {
        try {
            HashMap<String, String> params = config.getCommonParams();
            params.put("panel", panel);
            // A null or empty version leaves the parameter out entirely.
            if (!TextUtils.isEmpty(version)) {
                params.put("version", version);
            }
            String url = UrlUtils.buildUrl(params, context.getLinkSelector().getBestHostUrl() + config.getApiPath() + "/effects");
            EffectNetListResponse response = config.getEffectNetWorker().execute(new EffectRequest("GET", url),
                    config.getJsonConverter(), EffectNetListResponse.class);
            EffectChannelModel model = response == null ? null : response.getData();
            // A missing reply or missing data is reported as error 10002 with no list, and nothing
            // is cached.
            if (model == null) {
                sendMessage(14, new EffectChannelResult(null, new EffectException(10002)));
                return;
            }
            // The model is turned into JSON before EffectChannelResponse sets zip and unzip paths
            // on its effects, so the cached text holds the list as received.
            if (saveCache) {
                config.getCache().save(CacheKeyUtils.getPanelKey(config.getChannel(), panel),
                        config.getJsonConverter().convertObjToJson(model));
            }
            sendMessage(14, new EffectChannelResult(new EffectChannelResponse(model, config.getEffectDir()), null));
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(14, new EffectChannelResult(null, new EffectException(e)));
        }
    }
}
