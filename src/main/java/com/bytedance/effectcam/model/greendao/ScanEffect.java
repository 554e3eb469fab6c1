/*
 * Holds the metadata of one effect for storage and converts it to and from the effect manager's
 * Effect types. toEffect builds an EffectCompat from the stored fields, and list2EffectLists
 * applies it to a list. The two valueOf methods go the other way and leave id null, so a new row
 * gets a key on insert. The conversions cover only the fields both sides share. hint_icon,
 * children, effect_type and parent are never set by valueOf and never copied by toEffect, so they
 * keep a value only when it is set directly.
 */
package com.bytedance.effectcam.model.greendao;

import com.ss.android.ugc.effectmanager.common.model.UrlModels;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCompat;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;

import java.util.ArrayList;
import java.util.List;

public class ScanEffect {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_COLLECTION = 1;
    /**
     * Null for an object that has not been stored; valueOf always leaves it null.
     */
    private Long id;
    /**
     * name, hint, the two versions, the two URLs, type, types and device_platform map one to one
     * onto the matching Effect getters and setters.
     */
    private String name; // 特效名
    private String hint; // 提示语
    private String sdk_version; // effect sdk 版本
    private String app_version; // app版本
    private String file_url; // 资源url
    private String icon_url; // 图标url
    /**
     * Copied to and from the Effect's id, while effect_id maps to its separate effect id field.
     */
    private String real_id; // 真实id
    private String effect_id; // 资源id
    private String type; // 类型
    /**
     * The constructor and setters keep the list passed in rather than a copy, so later changes to
     * that list show through here.
     */
    private List<String> types; // 类型
    private String device_platform; // 客户端平台
    /**
     * Copied unchanged to and from the Effect's zip and unzip paths.
     */
    private String zipPath;
    private String unzipPath;
    /**
     * Primitive, so an unset flag reads as false.
     */
    private boolean downloaded;
    private List<String> tags;
    /**
     * Filled from getTagsUpdatedAt for an Effect and from getUpdated_at for a StudioEffect.
     */
    private String tags_updated_at;
    private String hint_icon;
    private List<String> children;
    /**
     * Not read by any conversion here; valueOf sets it to 0.
     */
    private int effect_type;
    private String parent;

    /**
     * Leaves every field at its default, with id null and downloaded false.
     */
    public ScanEffect() {

    }

    /**
     * Takes every field in declaration order. valueOf relies on this order for its positional
     * arguments, so reordering parameters would silently shift values between same-typed String
     * fields.
     */
    public ScanEffect(Long id, String name, String hint, String sdk_version,
                      String app_version, String file_url, String icon_url, String real_id,
                      String effect_id, String type, List<String> types,
                      String device_platform, String zipPath, String unzipPath,
                      boolean downloaded, List<String> tags, String tags_updated_at,
                      String hint_icon, List<String> children, int effect_type, String parent) {
        this.id = id;
        this.name = name;
        this.hint = hint;
        this.sdk_version = sdk_version;
        this.app_version = app_version;
        this.file_url = file_url;
        this.icon_url = icon_url;
        this.real_id = real_id;
        this.effect_id = effect_id;
        this.type = type;
        this.types = types;
        this.device_platform = device_platform;
        this.zipPath = zipPath;
        this.unzipPath = unzipPath;
        this.downloaded = downloaded;
        this.tags = tags;
        this.tags_updated_at = tags_updated_at;
        this.hint_icon = hint_icon;
        this.children = children;
        this.effect_type = effect_type;
        this.parent = parent;
    }

    /**
     * Converts one element at a time, so the result has the same size and order as the input; an
     * empty list gives an empty list, and a null list throws when the loop starts.
     */
    public static List<Effect> list2EffectLists(List<ScanEffect> list) {
        List<Effect> lists = new ArrayList<>();
        for (ScanEffect effect : list) {
            lists.add(toEffect(effect));
        }
        return lists;
    }

    /**
     * The Effect side holds file and icon URLs as objects, so the stored strings go through
     * UrlModels.valueOf here and are produced by toString in valueOf. The result is an
     * EffectCompat returned as an Effect.
     */
    public static Effect toEffect(ScanEffect scanEffect) {
        EffectCompat effect = new EffectCompat();
        effect.setName(scanEffect.name);
        effect.setHint(scanEffect.hint);
        effect.setSdkVersion(scanEffect.sdk_version);
        effect.setAppVersion(scanEffect.app_version);
        effect.setFileUrl(UrlModels.valueOf(scanEffect.file_url));
        effect.setIconUrl(UrlModels.valueOf(scanEffect.icon_url));
        effect.setId(scanEffect.real_id);
        effect.setEffectId(scanEffect.effect_id);
        effect.setType(scanEffect.type);
        effect.setTypes(scanEffect.types);
        effect.setDevicePlatform(scanEffect.device_platform);
        effect.setZipPath(scanEffect.zipPath);
        effect.setUnzipPath(scanEffect.unzipPath);
        effect.setDownloaded(scanEffect.downloaded);
        effect.setTags(scanEffect.tags);
        effect.setTagsUpdatedAt(scanEffect.tags_updated_at);
        return effect;
    }

    /**
     * Requires getFileUrl and getIconUrl to return non-null objects, since their toString is
     * called directly. The trailing null, null, 0, null fill hint_icon, children, effect_type and
     * parent.
     */
    public static ScanEffect valueOf(Effect effect) {
        return new ScanEffect(null, effect.getName(), effect.getHint(), effect.getSdkVersion(), effect.getAppVersion(),
                effect.getFileUrl().toString(), effect.getIconUrl().toString(), effect.getId(),
                effect.getEffectId(), effect.getType(), effect.getTypes(),
                effect.getDevicePlatform(), effect.getZipPath(), effect.getUnzipPath(),
                effect.isDownloaded(), effect.getTags(), effect.getTagsUpdatedAt(), null, null, 0, null);
    }

    /**
     * Same field mapping as the Effect overload apart from the timestamp source.
     */
    public static ScanEffect valueOf(StudioEffect effect) {
        return new ScanEffect(null, effect.getName(), effect.getHint(), effect.getSdkVersion(), effect.getAppVersion(),
                effect.getFileUrl().toString(), effect.getIconUrl().toString(), effect.getId(),
                effect.getEffectId(), effect.getType(), effect.getTypes(),
                effect.getDevicePlatform(), effect.getZipPath(), effect.getUnzipPath(),
                effect.isDownloaded(), effect.getTags(), effect.getUpdated_at(), null, null, 0, null);
    }

    public String getApp_version() {
        return app_version;
    }

    public List<String> getChildren() {
        return children;
    }

    public String getDevice_platform() {
        return device_platform;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    public String getEffect_id() {
        return effect_id;
    }

    public int getEffect_type() {
        return effect_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getHint() {
        return hint;
    }

    public String getHint_icon() {
        return hint_icon;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }

    public String getReal_id() {
        return real_id;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTags_updated_at() {
        return tags_updated_at;
    }

    public String getType() {
        return type;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setChildren(List<String> children) {
        this.children = children;
    }

    public void setDevice_platform(String device_platform) {
        this.device_platform = device_platform;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setEffect_id(String effect_id) {
        this.effect_id = effect_id;
    }

    public void setEffect_type(int effect_type) {
        this.effect_type = effect_type;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHint_icon(String hint_icon) {
        this.hint_icon = hint_icon;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(Long _id) {
        this.id = _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTags_updated_at(String tags_updated_at) {
        this.tags_updated_at = tags_updated_at;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Prints every field, including the four that the Effect conversions do not carry.
     */
    @Override
    public String toString() {
        return "ScanEffect{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", hint='" + hint + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", app_version='" + app_version + '\'' +
                ", file_url='" + file_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", real_id='" + real_id + '\'' +
                ", effect_id='" + effect_id + '\'' +
                ", type='" + type + '\'' +
                ", types=" + types +
                ", device_platform='" + device_platform + '\'' +
                ", zipPath='" + zipPath + '\'' +
                ", unzipPath='" + unzipPath + '\'' +
                ", downloaded=" + downloaded +
                ", tags=" + tags +
                ", tags_updated_at='" + tags_updated_at + '\'' +
                ", hint_icon='" + hint_icon + '\'' +
                ", children=" + children +
                ", effect_type=" + effect_type +
                ", parent='" + parent + '\'' +
                '}';
    }

}
