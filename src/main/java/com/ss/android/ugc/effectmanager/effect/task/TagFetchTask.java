/*
 * Loads the tag map stored under the channel's tag key and posts it as message 52 in an
 * EffectRequestResult. The result also carries the requested tag key, so the listener can look
 * that key up in the map. TagUpdateTask writes the same cache entry.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.CacheKeyUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.result.EffectRequestResult;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the tag versions seen so far (tag key to version) from the cache; message 52.
 */
public class TagFetchTask extends EffectTask {
    private final EffectContext context;
    private final String tagKey;

    public TagFetchTask(Handler handler, EffectContext context, String taskId, String tagKey, String tagVersion) {
        super(handler, taskId, "CACHE");
        this.context = context;
        this.tagKey = tagKey;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute() {
        EffectManager config = context.getConfig();
        try {
            InputStream in = config.getCache().queryToStream(CacheKeyUtils.getTagKey(config.getChannel()));
            // No cache entry yields an empty map, so a first run reports no versions rather than
            // failing; a read or parse failure sends a null map with the error.
            HashMap<String, String> tags = in == null ? null : config.getJsonConverter().convertJsonToObj(in, HashMap.class);
            sendMessage(52, new EffectRequestResult(null, tagKey, tags == null ? new HashMap<String, String>() : tags, null));
        } catch (Exception e) {
            sendMessage(52, new EffectRequestResult(null, tagKey, null, new EffectException(e)));
        }
    }
}
