/*
 * Follows one effect's download: onStart on the start message, then onSuccess, or onFail with the
 * effect and the exception.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

/**
 * 监听单个{@link Effect}状态
 */
public interface EffectStatusListener {
    /**
     * 开始下载
     */
    void onStart(Effect effect);

    void onSuccess(Effect effect);

    void onFail(Effect effect, EffectException e);
}
