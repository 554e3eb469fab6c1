/*
 * Data holder for a listed effect plus its local download state; fields keep snake_case names
 * while accessors use camelCase, and hint_icon and designer_id have getters only.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;

import java.util.List;

/**
 * One effect as the platform lists it; zipPath and unzipPath are where it lies on this device.
 */
public class Effect {
    private String name;
    private String hint;
    private String sdk_version;
    private String app_version;
    /**
     * EffectUtils.downloadEffect downloads only the first URL in this list and throws an
     * IOException when the model or its list is null or empty.
     */
    private UrlModel file_url;
    private UrlModel icon_url;
    private UrlModel hint_icon;
    /**
     * StudioEffectUtils builds the download folder and zip names from this id together with
     * updated_at, and downloadEffect's no-URL error message quotes it.
     */
    private String id;
    private String effect_id;
    private String type;
    private List<String> types;
    private String device_platform;
    private String designer_id;
    private List<String> tags;
    private String tags_updated_at;
    /**
     * Where the downloaded archive is written; downloadEffect needs it set and creates its missing
     * parent folders.
     */
    private String zipPath;
    /**
     * FileUtils.unzip deletes this whole folder before extracting, so anything else kept inside it
     * is lost on each download.
     */
    private String unzipPath;
    private boolean downloaded;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public String getSdkVersion() { return sdk_version; }
    public void setSdkVersion(String sdkVersion) { this.sdk_version = sdkVersion; }
    public String getAppVersion() { return app_version; }
    public void setAppVersion(String appVersion) { this.app_version = appVersion; }
    public UrlModel getFileUrl() { return file_url; }
    public void setFileUrl(UrlModel fileUrl) { this.file_url = fileUrl; }
    public UrlModel getIconUrl() { return icon_url; }
    public void setIconUrl(UrlModel iconUrl) { this.icon_url = iconUrl; }
    public UrlModel getHintIcon() { return hint_icon; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEffectId() { return effect_id; }
    public void setEffectId(String effectId) { this.effect_id = effectId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public List<String> getTypes() { return types; }
    public void setTypes(List<String> types) { this.types = types; }
    public String getDevicePlatform() { return device_platform; }
    public void setDevicePlatform(String devicePlatform) { this.device_platform = devicePlatform; }
    public String getDesignerId() { return designer_id; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public String getTagsUpdatedAt() { return tags_updated_at; }
    public void setTagsUpdatedAt(String tagsUpdatedAt) { this.tags_updated_at = tagsUpdatedAt; }
    /**
     * Both paths stay null until a caller such as StudioEffectUtils.saveStudioEffect sets them.
     */
    public String getZipPath() { return zipPath; }
    public void setZipPath(String zipPath) { this.zipPath = zipPath; }
    public String getUnzipPath() { return unzipPath; }
    public void setUnzipPath(String unzipPath) { this.unzipPath = unzipPath; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
}
