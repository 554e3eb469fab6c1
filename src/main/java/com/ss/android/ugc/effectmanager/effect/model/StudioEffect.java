/*
 * Extends Effect with per-work social state: a work id, like, share and digg flags, a like count,
 * and an update time. Of these, only the digg flag and the update time have setters here. valueOf
 * upcasts to Effect, and toString combines inherited Effect values with the update time.
 */
package com.ss.android.ugc.effectmanager.effect.model;

public class StudioEffect extends Effect {
    private long app_effect_id; // 作品id
    private boolean is_like; // 是否喜欢
    private boolean is_share; // 是否转发
    private long like_num; // 喜欢数量
    private boolean is_digg; // 是否点赞
    private String updated_at; // 更新时间

    public long getAppEffectId() {
        return app_effect_id;
    }

    public boolean isLike() {
        return is_like;
    }

    public boolean isIs_share() {
        return is_share;
    }

    public long getLikeNum() {
        return like_num;
    }

    public boolean isDigg() {
        return is_digg;
    }

    public void setDigg(boolean digg) {
        is_digg = digg;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Returns the same instance typed as Effect: nothing is copied, and a null argument comes back
     * as null.
     */
    public static Effect valueOf(StudioEffect studioEffect) {
        return studioEffect;
    }

    @Override
    public String toString() {
        // Most values come from inherited Effect getters, and updated_at is the only field of this
        // class included. The work id, like, share, digg and like-count values are left out, and
        // string concatenation prints any null value as "null".
        return "StudioEffect{" +
                "name='" + getName() + '\'' +
                ", hint='" + getHint() + '\'' +
                ", sdk_version='" + getSdkVersion() + '\'' +
                ", app_version='" + getAppVersion() + '\'' +
                ", file_url=" + getFileUrl() +
                ", icon_url=" + getIconUrl() +
                ", id='" + getId() + '\'' +
                ", effect_id='" + getEffectId() + '\'' +
                ", type='" + getType() + '\'' +
                ", types=" + getTypes() +
                ", device_platform='" + getDevicePlatform() + '\'' +
                ", zipPath='" + getZipPath() + '\'' +
                ", unzipPath='" + getUnzipPath() + '\'' +
                ", downloaded=" + isDownloaded() + '\'' +
                ", tags=" + getTags() + '\'' +
                ", updated_at='" + getUpdated_at() + '\'' +
                ", designer_id=" + getDesignerId() + '\'' +
                '}';
    }
}
