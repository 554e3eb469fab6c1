/*
 * Holds a panel's effects, the panel name and an error, all read through getters. The class
 * declares no constructor taking values and no setters.
 */
package com.ss.android.ugc.effectmanager.effect.result;

import com.ss.android.ugc.effectmanager.common.task.BaseTaskResult;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.List;

/**
 * 特效面板结果
 *
 */

public class EffectListPanelResult extends BaseTaskResult {

    private List<Effect> effects;
    private String panel;
    private EffectException error;

    /**
     * Returns the stored list itself, so changes made by the caller show through.
     */
    public List<Effect> getEffects() {
        return effects;
    }

    public String getPanel() {
        return panel;
    }

    public EffectException getError() {
        return error;
    }
}
