/*
 * Holds one push payload, read from JSON by parse through the app's shared Gson instance. The
 * getters only read, and nothing sets the fields after parsing.
 */
package com.bytedance.effectcam.libinit.push;

import com.bytedance.effectcam.common.Gsons;
import com.google.gson.annotations.SerializedName;

/**
 * 推送消息对象
 */
public final class PushMessage {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("open_url")
    private String openUrl;
    @SerializedName("image_type")
    private int imageType;
    @SerializedName("image_url")
    private String imageUrl;

    private PushMessage() {
    }

    public static PushMessage parse(String pushMessage) {
        return Gsons.getDefault().fromJson(pushMessage, PushMessage.class);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
