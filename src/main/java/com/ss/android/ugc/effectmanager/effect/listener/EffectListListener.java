/*
 * Gets effects or an exception; EffectStore calls it after dropping those effects from its list.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

/**
 * 特效列表监听
 */
public interface EffectListListener {
    void onSuccess(List<Effect> effects);

    void onFail(EffectException e);
}
