/*
 * Pairs a panel name with the error raised for it. Both values are fixed at construction and
 * cannot be read back through this class.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;

/**
 * 特效错误结果
 *
 */

public class EffectErrorResult extends BaseTaskResult {
    private String panel;
    private EffectException error;

    public EffectErrorResult(String panel, EffectException error) {
        this.panel = panel;
        this.error = error;
    }
}
