/*
 * Asks the server whether one effect panel has changed since it was cached. execute first reads
 * the cached panel JSON into channelModel; with no cache entry it reports an update at once, since
 * there is nothing local to compare. Otherwise buildRequest turns the configuration, the panel
 * name and the cached version into a GET query on the best host's checkUpdate path, and the
 * updated flag from the parsed response is posted. Every outcome, including cancellation and
 * failure, is posted as message 13 carrying a CheckUpdateResult.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.ss.android.ugc.effectmanager.effect.model.net.EffectCheckUpdateResponse;
import com.ss.android.ugc.effectmanager.effect.result.CheckUpdateResult;
import com.ss.android.ugc.effectmanager.link.LinkSelector;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 检查指定面板的特效更新
 */

public class CheckEffectUpdateTask extends EffectTask {
    private EffectContext context;
    /**
     * Taken from the context once at construction; every setting read later, such as cache,
     * channel, versions and network worker, comes from this object.
     */
    private EffectManager config;
    private String panel;
    /**
     * Filled by loadFromCache and read by buildRequest, so the cache must be loaded before the
     * request is built.
     */
    private EffectChannelModel channelModel;
    private int maxRetries;

    public CheckEffectUpdateTask(EffectContext context, String taskId, Handler handler,String panel) {
        super(handler, taskId, "NETWORK");
        this.context = context;
        this.config = context.getConfig();
        this.panel = panel;
        maxRetries = this.config.getRetryCount();
    }

    /**
     * The cache key is built from the configured channel and this panel, so the same panel under
     * another channel has a separate entry. Returns false only when there is no stream; a stream
     * that converts to null still returns true.
     */
    private boolean loadFromCache() {
        InputStream inputStream = this.config.getCache().queryToStream(CacheKeyUtils.getPanelKey(config.getChannel(), panel));
        if (inputStream == null) {
            return false;
        }
        channelModel = config.getJsonConverter().convertJsonToObj(inputStream, EffectChannelModel.class);
        return true;
    }

    private EffectRequest buildRequest() {
        HashMap<String, String> params = new HashMap<>();

        LinkSelector linkInst = context.getLinkSelector();

        // an app upgrade drops the cached version so the whole panel is checked again
        boolean isNewVersion = false;
        if (linkInst != null) {
            SharedPreferences sp = linkInst.getContext().getSharedPreferences("version", Context.MODE_PRIVATE);
            // The stored default is empty, so on the first run any non-empty configured version
            // differs from it and counts as new.
            isNewVersion = !sp.getString("app_version", "").equals(config.getAppVersion());

            if (isNewVersion) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("app_version", config.getAppVersion());
                // commit writes synchronously, so the new version is stored before the request
                // goes out; later checks with the same app version then send the cached panel
                // version again.
                edit.commit();
            }
        }

        //security params
        if (!TextUtils.isEmpty(config.getAccessKey())) {
            params.put("access_key", config.getAccessKey());
        }

        if (!TextUtils.isEmpty(config.getAppVersion())) {
            params.put("app_version", config.getAppVersion());
        }

        if (!TextUtils.isEmpty(config.getSdkVersion())) {
            params.put("sdk_version", config.getSdkVersion());
        }

        if (!TextUtils.isEmpty(config.getChannel())) {
            params.put("channel", config.getChannel());
        }

        if (!TextUtils.isEmpty(config.getPlatform())) {
            params.put("device_platform", config.getPlatform());
        }

        if (!TextUtils.isEmpty(config.getDeviceId())) {
            params.put("device_id", config.getDeviceId());
        }

        if (!TextUtils.isEmpty(config.getRegion())) {
            params.put("region", config.getRegion());
        }

        if (!TextUtils.isEmpty(config.getDeviceType())) {
            params.put("device_type", config.getDeviceType());
        }

        //host params
        if (!TextUtils.isEmpty(config.getAppId())) {
            params.put("aid", config.getAppId());
        }

        if (!TextUtils.isEmpty(config.getAppLanguage())) {
            params.put("app_language", config.getAppLanguage());
        }

        if (!TextUtils.isEmpty(config.getLanguage())) {
            params.put("language", config.getLanguage());
        }

        // The panel is sent only when non-empty; an empty panel name leaves the parameter out
        // entirely.
        if (!TextUtils.isEmpty(this.panel)) {
            params.put("panel", this.panel);
        }

        if (channelModel != null) {
            // After an upgrade the version is sent empty instead of the cached one: with a stored
            // app version of 1.0 and a configured 1.1, this sends version= with no value. Without
            // a cached model no version parameter is sent.
            params.put("version", isNewVersion ? "" : channelModel.getVersion());
        }

        // The host comes from the link selector's best host at call time, so two checks may go to
        // different hosts.
        String url = UrlUtils.buildUrl(params, context.getLinkSelector().getBestHostUrl() + config.getApiPath() + "/checkUpdate");

        return new EffectRequest("GET", url);
    }

    @Override
    public void execute() {
        if (!loadFromCache()) {
            sendMessage(13, new CheckUpdateResult(panel,true, null));
        } else {
            // buildRequest depends on channelModel, which loadFromCache has just set.
            EffectRequest request = buildRequest();
            EffectCheckUpdateResponse response;

            // Cancellation is checked once, between building the request and sending it; a
            // cancelled check reports updated=false with code 10001.
            if (isCanceled()) {
                sendMessage(13, new CheckUpdateResult(panel,false, new EffectException(10001)));
                return;
            }

            try {
                response = this.config.getEffectNetWorker().execute(request, this.config.getJsonConverter(), EffectCheckUpdateResponse.class);
                if (response != null) {
                    sendMessage(13, new CheckUpdateResult(panel,response.isUpdated(), null));
                } else {
                    // A null response is reported as not updated with code 10002, so callers do
                    // not treat a missing answer as "no change".
                    sendMessage(13, new CheckUpdateResult(panel,false, new EffectException(10002)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the network worker or JSON conversion is wrapped and reported
                // as not updated.
                sendMessage(13, new CheckUpdateResult(panel,false, new EffectException(e)));
            }
        }
    }
}
