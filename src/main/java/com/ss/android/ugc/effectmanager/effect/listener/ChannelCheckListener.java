/*
 * Gets an update check's outcome: whether an update exists, or the failure's exception.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;

/**
 * 检查面板更新监听
 */
public interface ChannelCheckListener {
    void checkChannelSuccess(boolean hasUpdate);

    void checkChannelFailed(EffectException exception);
}
