/*
 * Commits channel, effect-list and update-check tasks to the manager's task manager, giving each
 * one this object's handler, and turns the result messages into callbacks. Channel results go to
 * the one ChannelCallback set through setListener, with a code that depends on whether the result
 * carries an error. Update-check results go to the ChannelCheckListener registered under the
 * result's task id. Call setListener before results can arrive.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.os.Handler;
import android.os.Message;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.WeakHandler;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.task.EffectTask;
import com.ss.android.ugc.effectmanager.context.EffectContext;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelCheckListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.result.CheckUpdateResult;
import com.ss.android.ugc.effectmanager.effect.result.EffectChannelResult;
import com.ss.android.ugc.effectmanager.effect.task.ChannelCheckTask;
import com.ss.android.ugc.effectmanager.effect.task.CheckEffectUpdateTask;
import com.ss.android.ugc.effectmanager.effect.task.EffectFetchTask;
import com.ss.android.ugc.effectmanager.effect.task.FavoriteTask;

/**
 * Routes channel task results from its WeakHandler to the ChannelCallback, and routes
 * update-check results to ChannelCheckListener.
 */
public class ChannelRepository implements WeakHandler.MessageCallback {

    private ChannelCallback listener;
    private EffectContext context;
    /**
     * Taken from the context once in the constructor; it supplies both the task manager that runs
     * tasks and the listener manager that lookups go through.
     */
    private EffectManager manager;
    private Handler handler;


    public ChannelRepository(EffectContext context) {
        this.context = context;
        this.manager = context.getEffectManager();
        // The handler's callback is this object, and it is the handler given to every task
        // committed below.
        handler = new WeakHandler(this);
    }


    public interface ChannelCallback {
        /**
         * 回调面板数据的获取结果
         *
         * @param panel 面板
         * @param err   错误信息
         */
        void updateChannelResponse(String panel, EffectChannelResponse response, int message, EffectException err);

    }

    @Override
    public void handleMessage(Message msg) {
        // This return comes before both checks, so update-check results (what 13) are dropped as
        // well while no ChannelCallback is set, even though they never use it.
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case 14:
                // A message 14 whose payload is of another type is ignored. The result's task id
                // goes into the panel slot, and EffectStore uses it as the key to look up the
                // EffectChannelListener.
                if (msg.obj instanceof EffectChannelResult) {
                    EffectChannelResult effectChannelResult = (EffectChannelResult) msg.obj;
                    EffectException e = effectChannelResult.getError();
                    if (e == null) {
                        // 23 is sent when the result has no error and 27 when it has one; the
                        // response is passed in both cases.
                        listener.updateChannelResponse(effectChannelResult.getTaskId(), effectChannelResult.getResponse(), 23, null);
                    } else {
                        listener.updateChannelResponse(effectChannelResult.getTaskId(), effectChannelResult.getResponse(), 27, e);
                    }
                }
                break;
        }

        if (msg.what == 13 && msg.obj instanceof CheckUpdateResult) {
            CheckUpdateResult checkUpdateResult = (CheckUpdateResult) msg.obj;
            EffectException e = checkUpdateResult.getError();
            // This local variable shadows the field; the listener is looked up per task id, and
            // nothing is called when none is registered.
            ChannelCheckListener listener = manager.getListenerManager().getChannelCheckListener(checkUpdateResult.getTaskId());
            if (listener != null) {
                if (e == null) {
                    listener.checkChannelSuccess(checkUpdateResult.isUpdated());
                } else {
                    listener.checkChannelFailed(e);
                }
            }
        }
    }

    public void setListener(final ChannelCallback listener) {
        this.listener = listener;
    }

    public void fetchChannel(String panel, String version) {
        // Returns as soon as the task is committed; its outcome comes back later through
        // handleMessage.
        ChannelCheckTask channelTask = new ChannelCheckTask(panel, version, context, this.handler);
        manager.getTaskManager().commit(channelTask);
    }

    public void fetchEffect(String panel, String version, boolean finderHide) {
        EffectTask effectTask = null;
        // finderHide chooses a FavoriteTask (last argument false) over an EffectFetchTask; both
        // get the same panel, version and handler.
        if (finderHide) {
            effectTask = new FavoriteTask(context, panel, version, this.handler, false);
        } else {
            effectTask = new EffectFetchTask(context, panel, version, this.handler);
        }
        manager.getTaskManager().commit(effectTask);
    }

    public void checkUpdate(String panel, String taskId) {
        // The argument order differs from the method's: taskId, then handler, then panel.
        CheckEffectUpdateTask updateTask = new CheckEffectUpdateTask(context, taskId, this.handler, panel);
        // Register the ChannelCheckListener under the id the result will carry before the result
        // is handled, or the outcome is silently lost.
        manager.getTaskManager().commit(updateTask);
    }

}
