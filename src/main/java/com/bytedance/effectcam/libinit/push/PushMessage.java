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
    private String open_url;
    @SerializedName("image_type")
    private int image_type;
    @SerializedName("image_url")
    private String image_url;

    /**
     * A private constructor, so instances come only from parse().
     */
    private PushMessage() {
    }

    /**
     * Fields absent from the payload keep their defaults: 0 for numbers, null for strings.
     */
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

    public String getOpen_url() {
        return open_url;
    }

    public int getImage_type() {
        return image_type;
    }

    public String getImage_url() {
        return image_url;
    }
}
