/*
 * Keeps an in-memory map from tag key to version string, loaded once by a TagFetchTask and then
 * changed locally. fetchTags loads the map if needed and then compares one tag's version against
 * it. fetchTagsWithCallback loads it if needed, stores the new version and commits a TagUpdateTask
 * with the whole map. Task results come back through the handler: message 52 carries the fetched
 * tags and message 51 ends an update through the DoneCallback. Listeners are registered under the
 * channel and looked up by the result's task id.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.common.WeakHandler;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.utils.Logger;
import com.ss.android.ugc.effectmanager.common.utils.VersionUtils;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.listener.DoneCallback;
import com.ss.android.ugc.effectmanager.effect.listener.FinishListener;
import com.ss.android.ugc.effectmanager.effect.listener.TagFetchListener;
import com.ss.android.ugc.effectmanager.effect.listener.TagVersionListener;
import com.ss.android.ugc.effectmanager.effect.result.EffectErrorResult;
import com.ss.android.ugc.effectmanager.effect.result.EffectRequestResult;
import com.ss.android.ugc.effectmanager.effect.task.TagFetchTask;
import com.ss.android.ugc.effectmanager.effect.task.TagUpdateTask;

import java.util.HashMap;

public class UpdateTagRepository implements WeakHandler.MessageCallback {
    private final String TAG = "UpdateTagRepository";
    private Handler handler;

    /**
     * When this is null, no tasks start: fetchTags answers onUpToDate and fetchTagsWithCallback
     * answers onFinish.
     */
    private EffectContext context;

    public UpdateTagRepository(EffectContext context) {
        this.context = context;
        handler = new WeakHandler(this);
    }

    /**
     * Null means not yet loaded. The first message 52 creates it even when the fetch failed, so
     * after a failed fetch it exists but is empty, and later calls no longer fetch.
     */
    private HashMap<String, String> tagMap;

    /**
     * 检查是否要更新tag
     */
    private void checkTagVersion(String key, String tagVersion, TagVersionListener listener) {
        //如果tagMap还没有初始化，就更新
        if (tagMap == null) {
            listener.onNeedUpdate();
            return;
        }

        //如果已经存在key，就根据版本号决定要不要更新
        if (tagMap.containsKey(key)) {
            // Only a strictly higher new version needs an update: if both strings read as 5, then
            // 5 <= 5 and the answer is onUpToDate, while 6 against 5 falls through to
            // onNeedUpdate. A key that is not in the map always needs an update.
            if (VersionUtils.parseLong(tagVersion, -1) <=
                    VersionUtils.parseLong(
                            tagMap.get(key),
                            -1)) {
                //无需更新
                listener.onUpToDate();
                return;
            }
        }

        //不存在key或版本更新，就更新
        listener.onNeedUpdate();
    }

    /**
     * 更新多tag
     */
    private void updateTag(final String channel, final String key, final String tagVersion, final FinishListener callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        if (tagMap == null) {
            callback.onFinish();
        }

        // The new version goes into the map before the task is committed, and the task is handed
        // the full map, earlier keys included, not just this key.
        tagMap.put(key, tagVersion);
        // Registered under the channel before the commit, so the callback is already there when
        // message 51 arrives; it passes the finish on to the FinishListener.
        context.getEffectManager().getListenerManager().setDoneCallback(channel, new DoneCallback() {
            @Override
            public void onDone() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        TagUpdateTask tagUpdateTask = new TagUpdateTask(this.handler, context, channel, tagMap);
        context.getEffectManager().getTaskManager().commit(tagUpdateTask);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 52:
                if (msg.obj instanceof EffectRequestResult) {
                    final EffectRequestResult result = (EffectRequestResult) msg.obj;
                    if (context == null) {
                        return;
                    }
                    // Found by task id; fetchTags and fetchTagsWithCallback register these under
                    // the channel.
                    TagFetchListener tagListener = context.getEffectManager().getListenerManager().getTagFetchListener(result.getTaskId());
                    // Created before the error check, so a failed fetch also marks the tags as
                    // loaded.
                    if (tagMap == null) {
                        tagMap = new HashMap<>();
                    }
                    if (result.getError() == null) {
                        // Merges the fetched pairs, and fetched values replace local ones with the
                        // same key.
                        tagMap.putAll(result.getParams());
                        if (tagListener != null) {
                            tagListener.onSuccess();
                        }
                    } else {
                        if (tagListener != null) {
                            tagListener.onFail(result.getError());
                        }
                    }
                    // Runs after either branch; fetchTagsWithCallback relies on this to go on to
                    // updateTag even after a failed fetch.
                    if (tagListener != null) {
                        tagListener.onComplete();
                    }
                }
                break;
            case 51:
                if (msg.obj instanceof EffectErrorResult) {
                    final EffectErrorResult result = (EffectErrorResult) msg.obj;
                    if (context == null) {
                        return;
                    }
                    // The payload's contents are not checked, so any EffectErrorResult under a
                    // known task id finishes the update.
                    DoneCallback callback = context.getEffectManager().getListenerManager().getDoneCallback(result.getTaskId());
                    if (callback != null) {
                        callback.onDone();
                    }
                }
                break;
            default:
                Logger.error(TAG, "未知错误");
        }
    }


    /**
     * 查询特效所有tag并根据版本判断是否需要更新
     */
    public void fetchTags(final String channel, final String tagKey, final String tagVersion, final TagVersionListener listener) {
        // The first call fetches the tags and answers once the fetch result arrives; later calls
        // answer at once from the map. The listener must not be null once a fetch starts, because
        // the callbacks below call it without a check.
        if (tagMap == null) {
            if (context == null) {
                if (listener != null) {
                    listener.onUpToDate();
                }
                return;
            }
            context.getEffectManager().getListenerManager().setTagFetchListener(channel, new TagFetchListener() {
                @Override
                public void onSuccess() {
                    // Runs after putAll, so the comparison sees the fetched versions.
                    checkTagVersion(tagKey, tagVersion, listener);
                }

                @Override
                public void onFail(EffectException e) {
                    // A failed fetch is answered with onNeedUpdate, without comparing versions.
                    listener.onNeedUpdate();
                }

                @Override
                public void onComplete() {

                }
            });
            TagFetchTask tagFetchTask = new TagFetchTask(this.handler, context, channel, tagKey, tagVersion);
            context.getEffectManager().getTaskManager().commit(tagFetchTask);
        } else {
            checkTagVersion(tagKey, tagVersion, listener);
        }
    }

    /**
     * 获取tags->更新tag
     */
    public void fetchTagsWithCallback(final String channel, final String tagKey, final String tagVersion, final FinishListener finishListener) {
        // Here onComplete, not onSuccess, drives updateTag, so the local update and its
        // TagUpdateTask go ahead whether the fetch succeeded or failed.
        if (tagMap == null) {
            if (this.context == null) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            this.context.getEffectManager().getListenerManager().setTagFetchListener(channel, new TagFetchListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(EffectException e) {
                }

                @Override
                public void onComplete() {
                    updateTag(channel, tagKey, tagVersion, finishListener);
                }
            });

            TagFetchTask tagFetchTask = new TagFetchTask(this.handler, this.context, channel, tagKey, tagVersion);
            this.context.getEffectManager().getTaskManager().commit(tagFetchTask);
        } else {
            // The map is already loaded, so the update starts immediately.
            updateTag(channel, tagKey, tagVersion, finishListener);
        }
    }
}
