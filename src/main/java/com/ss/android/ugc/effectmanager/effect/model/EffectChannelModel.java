package com.ss.android.ugc.effectmanager.effect.model;

import java.util.List;

/**
 * A panel's list as the platform sends it and as it is cached: its version, every effect, and
 * the categories.
 */
public class EffectChannelModel {
    private String version;
    private String panel;
    private List<Effect> effects;
    private List<EffectCategoryResponse> category;

    public String getVersion() {
        return version;
    }

    public String getPanel() {
        return panel;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public List<EffectCategoryResponse> getCategory() {
        return category;
    }
}
