/*
 * Subclass of Effect that keeps its own tag list and tag timestamp, overriding the four tag
 * accessors so reads and writes go to these fields.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.List;

public class EffectCompat extends Effect {
    /**
     * Package-private, unlike tagsUpdatedAt, so classes in this package can read or assign it
     * directly without going through setTags.
     */
    List<String> tags;
    private String tagsUpdatedAt;

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public String getTagsUpdatedAt() {
        return tagsUpdatedAt;
    }

    @Override
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public void setTagsUpdatedAt(String tagsUpdatedAt) {
        this.tagsUpdatedAt = tagsUpdatedAt;
    }
}
