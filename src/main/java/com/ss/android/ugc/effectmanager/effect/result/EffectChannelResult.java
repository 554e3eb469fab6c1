/*
 * Carries the outcome of a panel list request: the parsed channel response, or an error in its
 * place.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

/**
 * 获取特效面板列表结果
 */

public class EffectChannelResult extends BaseTaskResult {

    private EffectChannelResponse response;
    private EffectException error;

    /**
     * Either argument may be null; callers should check the error before reading the response.
     */
    public EffectChannelResult(EffectChannelResponse response, EffectException error) {
        this.response = response;
        this.error = error;
    }

    public EffectChannelResponse getResponse() {
        return response;
    }

    public EffectException getError() {
        return error;
    }
}
