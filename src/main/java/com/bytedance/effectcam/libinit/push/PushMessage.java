package com.bytedance.effectcam.libinit.push;

import com.bytedance.effectcam.common.Gsons;
import com.google.a.a.c_2;

/**
 * 推送消息对象
 */
public final class PushMessage {
    @c_2(a = "id")
    private int id;
    @c_2(a = "title")
    private String title;
    @c_2(a = "text")
    private String text;
    @c_2(a = "open_url")
    private String open_url;
    @c_2(a = "image_type")
    private int image_type;
    @c_2(a = "image_url")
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
        return Gsons.getDefault().a(pushMessage, PushMessage.class);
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
