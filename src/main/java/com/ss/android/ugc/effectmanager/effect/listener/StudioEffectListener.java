/*
 * Gets a single StudioEffect on success, or the EffectException that explains the failure.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

/**
 * 监听单个{@link StudioEffect}
 */
public interface StudioEffectListener {

    void onSuccess(StudioEffect studioEffect);

    void onFail(EffectException e);
}
