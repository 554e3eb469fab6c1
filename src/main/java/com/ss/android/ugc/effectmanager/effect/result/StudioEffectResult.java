/*
 * Carries a studio effect or the error that stopped it from being fetched or saved.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

public class StudioEffectResult extends BaseTaskResult {
    private StudioEffect studioEffect;
    private EffectException error;

    /**
     * FetchStudioEffectTask and SaveStudioEffectTask pass a null effect with an error on failure;
     * on success SaveStudioEffectTask returns the very effect it saved.
     */
    public StudioEffectResult(StudioEffect studioEffect, EffectException error) {
        this.studioEffect = studioEffect;
        this.error = error;
    }

    public EffectException getError() {
        return error;
    }

    public StudioEffect getStudioEffect() {
        return studioEffect;
    }
}
