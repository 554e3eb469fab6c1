/*
 * Gets a channel fetch's response on success or its exception on failure; EffectStore finds it by
 * panel.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

/**
 * 监听{@link EffectChannelResponse}
 */
public interface EffectChannelListener {
    void onSuccess(EffectChannelResponse effectChannelResponse);

    void onFail(EffectException e);
}
