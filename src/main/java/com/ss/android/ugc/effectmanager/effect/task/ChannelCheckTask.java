/*
 * Sends one GET to the checkUpdate endpoint of the best host, with the common parameters plus
 * panel and version, and reports the answer through the base task's handler as message 13. Both
 * success and a failed request produce a CheckUpdateResult keyed by panel. On failure, updated is
 * false and the exception is wrapped; a null reply also throws and ends up there.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.UrlUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.net.EffectCheckUpdateResponse;
import com.ss.android.ugc.effectmanager.effect.result.CheckUpdateResult;

import java.util.HashMap;

/**
 * Asks the platform whether a panel changed since the given version; message 13.
 */
public class ChannelCheckTask extends EffectTask {
    private final EffectContext context;
    private final String panel;
    private final String version;

    public ChannelCheckTask(String panel, String version, EffectContext context, Handler handler) {
        // The panel doubles as the task id, and the task is tagged NETWORK.
        super(handler, panel, "NETWORK");
        this.context = context;
        this.panel = panel;
        this.version = version;
    }

    @Override
    public void execute() {
        EffectManager config = context.getConfig();
        HashMap<String, String> params = config.getCommonParams();
        params.put("panel", panel);
        // A null version is sent as an empty string, so the parameter is always present;
        // EffectFetchTask instead leaves it out when it is empty.
        params.put("version", version == null ? "" : version);
        String url = UrlUtils.buildUrl(params, context.getLinkSelector().getBestHostUrl() + config.getApiPath() + "/checkUpdate");
        try {
            EffectCheckUpdateResponse response = config.getEffectNetWorker().execute(new EffectRequest("GET", url),
                    config.getJsonConverter(), EffectCheckUpdateResponse.class);
            sendMessage(13, new CheckUpdateResult(panel, response.isUpdated(), null));
        } catch (Exception e) {
            sendMessage(13, new CheckUpdateResult(panel, false, new EffectException(e)));
        }
    }
}
