/*
 * Parsed reply of the effect-list-by-ids request, whose data list EffectsByIdsTask hands unchanged
 * to its result.
 */
package com.ss.android.ugc.effectmanager.effect.model.net;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

/**
 * Effects asked for by id.
 */
public class EffectListResponse extends BaseNetResponse {
    private List<Effect> data;

    public List<Effect> getData() {
        return data;
    }
}
