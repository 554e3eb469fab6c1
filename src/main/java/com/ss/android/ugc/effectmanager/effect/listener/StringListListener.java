/*
 * Gets strings or an exception; FavoriteRepository passes a FileUrlResult's URLs as paths.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;

import java.util.List;

public interface StringListListener {
    void onSuccess(List<String> paths);

    void onFail(EffectException e);
}
