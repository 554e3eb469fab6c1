package com.bytedance.effectcam.share;

import java.util.Map;

/**
 * What a share platform sends: type ("image", "video" or "url"), the media's url and image
 * paths, title, description, and the platform or scene it goes to.
 */
public class ShareMessage {
    private String type;
    private String url;
    private String image;
    private String title;
    private String desc;
    private String platform;

    public static ShareMessage obtain() {
        return new ShareMessage();
    }

    /**
     * From the React Native share call's map, whose keys are the field names.
     */
    public static ShareMessage obtain(Map<String, Object> map) {
        ShareMessage message = new ShareMessage();
        message.type = string(map, "type");
        message.url = string(map, "url");
        message.image = string(map, "image");
        message.title = string(map, "title");
        message.desc = string(map, "desc");
        message.platform = string(map, "platform");
        return message;
    }

    private static String string(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
