/*
 * Pairs a single effect with an optional error; download tasks send it both to announce a start
 * and to report the end.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

/**
 * 特效结果
 *
 */

public class EffectResult extends BaseTaskResult {

    private Effect effect;
    private EffectException error;

    /**
     * DownloadEffectTask uses a null error both for its start message (42) and for success (15),
     * so the message code tells them apart.
     */
    public EffectResult(Effect effect, EffectException error) {
        this.effect = effect;
        this.error = error;
    }

    public Effect getEffect() {
        return effect;
    }

    public EffectException getError() {
        return error;
    }
}
