/*
 * Serializes a tag map to JSON and saves it under the channel's tag key, then posts message 51
 * with an EffectErrorResult whose error is null; TagFetchTask reads the same entry back.
 */
package com.ss.android.ugc.effectmanager.effect.task;

import android.os.Handler;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.common.utils.CacheKeyUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.result.EffectErrorResult;

import java.util.HashMap;

/**
 * Writes the tag versions seen (tag key to version) to the cache; message 51.
 */
public class TagUpdateTask extends EffectTask {
    private final EffectContext context;
    private final String taskId;
    private final HashMap<String, String> tags;

    public TagUpdateTask(Handler handler, EffectContext context, String taskId, HashMap<String, String> tags) {
        super(handler, taskId, "CACHE");
        this.context = context;
        this.taskId = taskId;
        // The map is copied here, so changes the caller makes after building the task do not alter
        // what is saved; a null map throws at once.
        this.tags = new HashMap<>(tags);
    }

    @Override
    public void execute() {
        EffectManager config = context.getConfig();
        config.getCache().save(CacheKeyUtils.getTagKey(config.getChannel()), config.getJsonConverter().convertObjToJson(tags));
        sendMessage(51, new EffectErrorResult(taskId, null));
    }
}
