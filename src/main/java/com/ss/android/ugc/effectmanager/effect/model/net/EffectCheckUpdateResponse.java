/*
 * Parsed reply to a panel update check; isUpdated is false unless the reply sets it.
 */
package com.ss.android.ugc.effectmanager.effect.model.net;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

public class EffectCheckUpdateResponse extends BaseNetResponse {
    private boolean updated;

    public boolean isUpdated() {
        return updated;
    }
}
