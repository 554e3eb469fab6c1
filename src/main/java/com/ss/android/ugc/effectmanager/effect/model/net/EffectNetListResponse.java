/*
 * Parsed reply of a panel list request; EffectFetchTask treats a null reply or null data as error
 * 10002.
 */
package com.ss.android.ugc.effectmanager.effect.model.net;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel;

/**
 * A panel's list.
 */
public class EffectNetListResponse extends BaseNetResponse {
    private EffectChannelModel data;

    public EffectChannelModel getData() {
        return data;
    }
}
