/*
 * Parsed reply whose data is a single StudioEffect, which getData returns as parsed.
 */
package com.ss.android.ugc.effectmanager.effect.model.net;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

public class StudioEffectResponse extends BaseNetResponse {
    private StudioEffect data;

    public StudioEffect getData() {
        return data;
    }
}
