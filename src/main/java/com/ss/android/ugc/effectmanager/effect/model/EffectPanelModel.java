/*
 * Holds one effect panel's id, display text, icon and tag list, plus the time the tags were
 * updated. The no-argument constructor and checkValued both swap a null icon or tag list for an
 * empty one, so the getters return non-null values after either call. The four-argument
 * constructor stores its arguments as given, nulls included, and leaves id unset.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;

import java.util.ArrayList;
import java.util.List;

public class EffectPanelModel {
    private String id;
    private String text;
    private UrlModel icon;
    private List<String> tags;
    private String tags_updated_at;

    /**
     * At this point no field has been assigned, so both checks pass and both defaults are always
     * created.
     */
    public EffectPanelModel() {
        if (null == icon) {
            icon = new UrlModel();
        }
        if (null == tags) {
            tags = new ArrayList<>();
        }
    }

    public EffectPanelModel(String text, UrlModel iconUrl, List<String> tags, String tagsUpdatedAt) {
        this.text = text;
        this.icon = iconUrl;
        this.tags = tags;
        this.tags_updated_at = tagsUpdatedAt;
    }

    /**
     * Restores the same defaults after setters or the four-argument constructor may have left icon
     * or tags null. Always returns true, so the result says nothing about the state it found.
     */
    public boolean checkValued() {
        if (null == icon) {
            icon = new UrlModel();
        }
        if (null == tags) {
            tags = new ArrayList<>();
        }
        return true;
    }

    public UrlModel getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTags_updated_at() {
        return tags_updated_at;
    }

    public String getText() {
        return text;
    }

    public void setIcon(UrlModel icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTags_updated_at(String tags_updated_at) {
        this.tags_updated_at = tags_updated_at;
    }

    public void setText(String text) {
        this.text = text;
    }
}
