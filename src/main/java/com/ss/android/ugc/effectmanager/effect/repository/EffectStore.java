/*
 * Serves as both ChannelCallback and EffectCallback: it keeps a list of effects in progress and
 * the last successful channel response, and it forwards outcomes to listeners looked up in the
 * manager's listener manager by the panel argument, which the repositories fill with task ids.
 * Effects join the list on code 21 and leave it on 20, 26 or 22, or when a list result names them;
 * isEffectAvailable refuses effects still in the list.
 */
package com.ss.android.ugc.effectmanager.effect.repository;

import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.utils.FileUtils;
import com.ss.android.ugc.effectmanager.effect.listener.EffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板信息/特效 容器
 */
public class EffectStore implements ChannelRepository.ChannelCallback, EffectRepository.EffectCallback {

    /**
     * Code 21 adds without checking for duplicates and remove drops only the first equal element,
     * so the same effect started twice stays in the list after one outcome. getEffects hands out
     * this live list.
     */
    private List<Effect> effects = new ArrayList<>();
    /**
     * Set only on code 23; a failure leaves the previous response in place.
     */
    private EffectChannelResponse channelResponse;
    private EffectManager manager;

    public List<Effect> getEffects() {
        return effects;
    }

    public EffectStore(EffectManager manager) {
        this.manager = manager;
    }


    public void updateEffectStatus(String panel, Effect effect, int message, EffectException error) {
        switch (message) {
            case 21:
                effects.add(effect);
                break;
            // 下载成功
            case 20:
                // Removed before onSuccess runs, so inside that callback the effect no longer
                // counts as contained and isEffectAvailable can already return true.
                effects.remove(effect);
                EffectStatusListener statusListener = manager.getListenerManager().getEffectStatusListener(panel);
                if (statusListener != null) {
                    statusListener.onSuccess(effect);
                }
                break;
            //下载失败需要返回error
            case 26:
                // Here the listener runs before removal, so inside onFail the effect still counts
                // as contained, the reverse of the success order.
                statusListener = manager.getListenerManager().getEffectStatusListener(panel);
                if (statusListener != null) {
                    statusListener.onFail(effect, error);
                }
                effects.remove(effect);
                break;
            // Removes silently with no listener call; codes not listed here are ignored.
            case 22:
                effects.remove(effect);
                break;
        }
    }

    public void updateChannelResponse(String panel, EffectChannelResponse response, int message, EffectException e) {
        switch (message) {
            case 23:
                channelResponse = response;
                EffectChannelListener channelListener = manager.getListenerManager().getEffectChannelListener(panel);
                if (channelListener != null) {
                    channelListener.onSuccess(response);
                }
                break;
            case 27:
                channelListener = manager.getListenerManager().getEffectChannelListener(panel);
                if (channelListener != null) {
                    channelListener.onFail(e);
                }
                break;
            // Codes 24 and 25 are accepted and do nothing, like any unlisted code.
            case 24:
                break;
            case 25:
                break;

        }
    }

    public void updateEffectList(String panel, List<Effect> effects, EffectException error) {
        // Runs before the error check, so the listed effects leave the list on failure too; a null
        // list makes ArrayList.removeAll throw NullPointerException.
        this.effects.removeAll(effects);
        EffectListListener listener = manager.getListenerManager().getEffectListListener(panel);
        if (listener != null) {
            if (error == null) {
                listener.onSuccess(effects);
            } else {
                listener.onFail(error);
            }
        }
    }


    /**
     * 校验特效是否可用(如果容器中已经存在判定为不可用)
     */
    public boolean isEffectAvailable(Effect effect) {
        // The && short-circuits, so no file check is made for an effect still in progress;
        // otherwise availability comes down to its unzip path existing.
        return !containsEffect(effect)
                && FileUtils.exists(effect.getUnzipPath());
    }

    /**
     * 校验列表中是否已经存在对应的effect
     */
    public boolean containsEffect(Effect effect) {
        // A null effect counts as not contained.
        if (effect == null) {
            return false;
        }

        boolean containsEffect = false;
        // Matches by id rather than by object: a different Effect instance with the same id
        // counts, and two null ids also match because TextUtils.equals(null, null) is true. The
        // loop does not break and scans the whole list.
        for (Effect listEffect : effects) {
            if (TextUtils.equals(listEffect.getId(), effect.getId())) {
                containsEffect = true;
            }
        }
        return containsEffect;
    }

}
