/*
 * Commits download and id-lookup tasks and relays their result messages to one EffectCallback.
 * downloadEffect and fetchEffectsStatus report code 21 for each effect before they commit, so a
 * receiver such as EffectStore marks the effect as in progress first. Download results (15) become
 * code 20 or 26 and release the effect from pendingEffects. List results (17) go to
 * updateEffectList. Start messages (42) skip the callback and go straight to the
 * EffectStatusListener registered under the result's task id.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.WeakHandler;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.result.EffectListResult;
import com.ss.android.ugc.effectmanager.effect.result.EffectResult;
import com.ss.android.ugc.effectmanager.effect.task.DownloadEffectTask;
import com.ss.android.ugc.effectmanager.effect.task.DownloadEffectsTask;
import com.ss.android.ugc.effectmanager.effect.task.EffectsByIdsTask;

import java.util.HashMap;
import java.util.List;

public class EffectRepository implements WeakHandler.MessageCallback {

    private EffectCallback listener;
    private EffectContext context;
    private EffectManager manager;
    /**
     * Holds only effects started through downloadEffect, each mapped to its task; an entry leaves
     * when a message 15 for that effect arrives. Lookup depends on Effect's equals and hashCode.
     */
    private HashMap<Effect, EffectTask> pendingEffects = new HashMap<>();
    private Handler handler;

    public EffectRepository(EffectContext context) {
        this.context = context;
        this.manager = context.getEffectManager();
        this.handler = new WeakHandler(this);
    }

    public Handler getHandler() {
        return this.handler;
    }

    public interface EffectCallback {
        /**
         * 更新单个Effect状态
         *
         * @param panel   面板
         * @param effect  特效
         * @param message 状态码
         * @param error   失败时返回错误
         */
        void updateEffectStatus(String panel, Effect effect, int message, EffectException error);

        /**
         * 更新Effect列表
         *
         * @param panel   面板
         * @param effects 相关特效列表
         * @param error   失败时返回错误
         */
        void updateEffectList(String panel, List<Effect> effects, EffectException error);

    }

    @Override
    public void handleMessage(Message msg) {
        // All three message kinds stop here while no callback is set, including 42, which never
        // uses it.
        if (listener == null) {
            return;
        }
        //下载结果
        if (msg.what == 15 && msg.obj instanceof EffectResult) {
            EffectResult result = (EffectResult) msg.obj;
            Effect effect = result.getEffect();
            EffectException e = result.getError();
            if (e == null) {
                // The task id goes into the panel slot; EffectStore uses it to find the
                // EffectStatusListener, so a listener registered under the taskId given to
                // downloadEffect is the one told.
                listener.updateEffectStatus(result.getTaskId(), effect, 20, null);
            } else {
                listener.updateEffectStatus(result.getTaskId(), effect, 26, e);
            }
            // Runs on success and on failure alike; for effects from fetchEffectsStatus, which
            // were never put in the map, it changes nothing.
            pendingEffects.remove(effect);
        }

        if (msg.what == 17 && msg.obj instanceof EffectListResult) {
            EffectListResult listResult = (EffectListResult) msg.obj;
            EffectException e = listResult.getError();
            // The effects are passed in both branches, so the receiver can clear them from its
            // in-progress list even when the request failed.
            if (e == null) {
                listener.updateEffectList(listResult.getTaskId(), listResult.getEffects(), null);
            } else {
                listener.updateEffectList(listResult.getTaskId(), listResult.getEffects(), e);
            }
        }

        if (msg.what == 42 && msg.obj instanceof EffectResult) {
            EffectResult result = (EffectResult) msg.obj;
            // A start notice needs no EffectCallback state, so it goes straight to the status
            // listener.
            EffectStatusListener statusListener = manager.getListenerManager().getEffectStatusListener(result.getTaskId());
            if (statusListener != null) {
                statusListener.onStart(result.getEffect());
            }
        }
    }

    public void setListener(EffectCallback listener) {
        this.listener = listener;
    }

    public void downloadEffect(Effect effect, String taskId) {
        DownloadEffectTask effectTask = new DownloadEffectTask(effect, context, taskId, handler);
        // The listener is used without a null check, so setListener must come first. The empty
        // panel is fine because EffectStore ignores the panel for code 21. Reporting and recording
        // before the commit means the effect is tracked before any result can remove it.
        listener.updateEffectStatus("", effect, 21, null);
        pendingEffects.put(effect, effectTask);
        manager.getTaskManager().commit(effectTask);
    }

    public void fetchEffectsByIds(List<String> ids, String panel) {
        // Only commits the task; no local state is kept for these ids.
        EffectsByIdsTask idsTask = new EffectsByIdsTask(context, ids, handler, panel);
        manager.getTaskManager().commit(idsTask);
    }

    /**
     * Reports 21 for every effect, then commits one task for the whole list. An empty list sends
     * no notices but still commits the task. These effects are not put in pendingEffects.
     */
    public void fetchEffectsStatus(List<Effect> effects, String panel) {
        for (Effect effect : effects) {
            listener.updateEffectStatus("", effect, 21, null);
        }
        DownloadEffectsTask downloadTask = new DownloadEffectsTask(context, effects, panel, handler);
        manager.getTaskManager().commit(downloadTask);
    }

}
