/*
 * Joins the ids with commas into an effect_ids parameter, GETs the effect/list endpoint of the
 * best host, and posts message 17 with an EffectListResult of the parsed effects. The panel passed
 * in serves only as the task id.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.UrlUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectListResponse;
import com.ss.android.ugc.effectmanager.effect.result.EffectListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches effects by their ids; message 17.
 */
public class EffectsByIdsTask extends EffectTask {
    private final EffectContext context;
    private final List<String> ids;

    public EffectsByIdsTask(EffectContext context, List<String> ids, Handler handler, String panel) {
        super(handler, panel, "NETWORK");
        this.context = context;
        this.ids = ids;
    }

    @Override
    public void execute() {
        EffectManager config = context.getConfig();
        HashMap<String, String> params = config.getCommonParams();
        // For ids ["a", "b", "c"] the parameter is "a,b,c"; an empty list gives an empty string.
        params.put("effect_ids", TextUtils.join(",", ids));
        String url = UrlUtils.buildUrl(params, context.getLinkSelector().getBestHostUrl() + config.getApiPath() + "/effect/list");
        try {
            EffectListResponse response = config.getEffectNetWorker().execute(new EffectRequest("GET", url),
                    config.getJsonConverter(), EffectListResponse.class);
            // The parsed list is passed on as is, without effect folder paths; a null reply throws
            // here and is reported through the catch.
            sendMessage(17, new EffectListResult(response.getData(), null));
        } catch (Exception e) {
            // On failure the result carries an empty list rather than null, next to the wrapped
            // exception.
            sendMessage(17, new EffectListResult(new ArrayList<Effect>(), new EffectException(e)));
        }
    }
}
