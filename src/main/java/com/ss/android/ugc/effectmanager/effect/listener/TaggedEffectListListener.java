/*
 * Gets effects along with the panel they came from, or an exception; FavoriteRepository fills it
 * from an EffectListPanelResult.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

/**
 * 指定面板的特效列表监听
 */
public interface TaggedEffectListListener {
    void onSuccess(List<Effect> effects, String panel);

    void onFail(EffectException e);
}
