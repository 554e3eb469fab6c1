/*
 * Holds the result of an update check for one panel: the panel name, whether the server reports a
 * change, and an error that is null when the check itself worked.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;

/**
 * 检查更新结果
 *
 */
public class CheckUpdateResult extends BaseTaskResult {
    private String panel;
    private boolean mUpdated;
    private EffectException error;

    /**
     * CheckEffectUpdateTask passes updated=true with a null error when the panel has no cache
     * entry, and false with an error whenever the check fails or is cancelled.
     */
    public CheckUpdateResult(String panel, boolean updated, EffectException error) {
        this.panel = panel;
        this.mUpdated = updated;
        this.error = error;
    }

    public EffectException getError() {
        return error;
    }

    public boolean isUpdated() {
        return mUpdated;
    }
}
