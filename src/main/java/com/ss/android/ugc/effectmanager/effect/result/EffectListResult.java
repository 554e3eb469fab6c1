/*
 * Carries a list of effects together with an optional error. DownloadEffectsTask fills both, so a
 * list can arrive alongside an error.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

/**
 * 特效列表结果
 *
 */
public class EffectListResult extends BaseTaskResult {

    private List<Effect> effects;
    private EffectException error;

    /**
     * On failure DownloadEffectsTask still passes its remaining list here, so a non-null error
     * does not mean the list is empty.
     */
    public EffectListResult(List<Effect> effects, EffectException error) {
        this.effects = effects;
        this.error = error;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public EffectException getError() {
        return error;
    }
}
