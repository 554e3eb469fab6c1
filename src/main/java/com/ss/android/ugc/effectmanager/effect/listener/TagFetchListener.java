/*
 * Tag fetch outcome: onSuccess or onFail, then onComplete in both cases.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;

public interface TagFetchListener {
    void onSuccess();

    void onFail(EffectException e);

    void onComplete();
}
