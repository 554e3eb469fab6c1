/*
 * Fetches one studio effect from either the studio or the platform endpoint, chosen by the model's
 * type, and retries when an attempt fails. Each attempt rebuilds the GET request from the
 * configuration and from the model's id, type and app effect id, runs it through the shared
 * network worker, and posts message 19 as soon as the response carries data. Only the final
 * attempt reports a failure, either as code 10002 for an empty response or as the exception it
 * caught.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.EffectRequest;
import com.ss.android.ugc.effectmanager.common.StudioEffectUrls;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.UrlUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffectModel;
import com.ss.android.ugc.effectmanager.effect.model.net.StudioEffectResponse;
import com.ss.android.ugc.effectmanager.effect.result.StudioEffectResult;

import java.util.HashMap;

/**
 * studio特效获取
 */
public class FetchStudioEffectTask extends EffectTask {
    private EffectContext context;
    private EffectManager config;
    private StudioEffectModel model;
    /**
     * Total number of attempts, counted down in execute; a configured retry count of 2 gives 3
     * attempts.
     */
    private int retryCount;

    public FetchStudioEffectTask(EffectContext context, StudioEffectModel model, Handler handler, String taskId) {
        super(handler, taskId, "NETWORK");
        this.context = context;
        this.config = context.getConfig();
        this.model = model;
        retryCount = context.getConfig().getRetryCount() + 1;
    }

    private EffectRequest buildRequest() {
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(config.getRegion())) {
            params.put("region", config.getRegion());
        }

        if (!TextUtils.isEmpty(config.getDeviceId())) {
            params.put("device_id", config.getDeviceId());
        }

        if (!TextUtils.isEmpty(config.getAppVersion())) {
            params.put("app_version", config.getAppVersion());
        }

        if (!TextUtils.isEmpty(config.getChannel())) {
            params.put("channel", config.getChannel());
        }

        if (!TextUtils.isEmpty(config.getPlatform())) {
            params.put("device_platform", config.getPlatform());
        }

        if (!TextUtils.isEmpty(config.getDeviceType())) {
            params.put("device_type", config.getDeviceType());
        }

        if (!TextUtils.isEmpty(config.getSdkVersion())) {
            params.put("sdk_version", config.getSdkVersion());
        }

        if (!TextUtils.isEmpty(config.getAccessKey())) {
            params.put("access_key", config.getAccessKey());
        }

        // The model id is sent twice, as effect_uuid and as studio_device_id.
        if (!TextUtils.isEmpty(model.getId())) {
            params.put("effect_uuid", model.getId());
        }

        if (!TextUtils.isEmpty(model.getType())) {
            params.put("type", model.getType());
        }

        if (!TextUtils.isEmpty(model.getId())) {
            params.put("studio_device_id", model.getId());
        }

        // app_effect_id is always sent, as 0 when the model has none.
        params.put("app_effect_id", TextUtils.isEmpty(model.getAppEffectId()) ? "0" : model.getAppEffectId());

        String studioEffectUrl;
        // Only the exact type "platform" selects the platform URL; any other type, including null,
        // selects the studio URL.
        if ("platform".equals(model.getType())) {
            studioEffectUrl = StudioEffectUrls.getPlatformUrl();
        } else {
            studioEffectUrl = StudioEffectUrls.getStudioUrl();
        }

        String url = UrlUtils.buildUrl(params, studioEffectUrl);

        return new EffectRequest("GET", url);
    }

    @Override
    public void execute() {
        // Post-decrement means the loop body sees the lowered value, so retryCount == 0 inside it
        // marks the final attempt. With 3 attempts the body runs with 2, 1 and then 0. A
        // configured retry count of -1 gives zero attempts and posts nothing.
        while (this.retryCount-- != 0) {
            try {
                EffectRequest request = buildRequest();
                StudioEffectResponse response = this.config.getEffectNetWorker().execute(request, config.getJsonConverter(), StudioEffectResponse.class);

                // A response without data makes another attempt; on the final one it is reported
                // as an empty response.
                if (response != null && response.getData() != null) {
                    sendMessage(19, new StudioEffectResult(response.getData(), null));
                    return;
                }
                if (this.retryCount == 0) {
                    sendMessage(19, new StudioEffectResult(null, new EffectException(10002)));
                }
            } catch (Exception e) {
                // Exceptions from earlier attempts are dropped; only the last one is reported and
                // printed.
                if (this.retryCount == 0) {
                    sendMessage(19, new StudioEffectResult(null, new EffectException(e)));
                    e.printStackTrace();
                }
            }
        }
    }
}
