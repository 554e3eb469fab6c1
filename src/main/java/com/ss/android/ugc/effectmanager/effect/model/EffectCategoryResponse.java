/*
 * Carries one panel category's name, normal and selected icon URLs and effects; the getters return
 * the stored references, so EffectChannelResponse can set paths on the returned effects in place.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.List;

/**
 * A tab of a panel: its name, icons and effects.
 */
public class EffectCategoryResponse {
    private String id;
    private String name;
    private String icon_normal_url;
    private String icon_selected_url;
    private List<Effect> effects;

    public String getName() {
        return name;
    }

    public String getIcon_normal_url() {
        return icon_normal_url;
    }

    public String getIcon_selected_url() {
        return icon_selected_url;
    }

    public List<Effect> getTotalEffects() {
        return effects;
    }
}
