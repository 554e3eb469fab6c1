/*
 * Gson model for an achievement response: the JSON object under data maps onto the nested Data
 * class, and each accessor returns one of its fields.
 */
package com.bytedance.effectcam.userprofile;

import com.bytedance.effectcam.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AchievementResponse extends BaseResponse {
    @SerializedName(value = "data")
    Data data;

    /**
     * Each accessor reads data directly, so a response without a data object throws
     * NullPointerException here.
     */
    public boolean hasAchievement() {
        return data.hasAchievement;
    }

    public String text() {
        return data.text;
    }

    public String title() {
        return data.title;
    }

    public String ugcNum() {
        return data.ugcNum;
    }

    public String vv() {
        return data.vv;
    }

    static class Data {
        @SerializedName(value = "hasAchievement")
        boolean hasAchievement;
        @SerializedName(value = "text")
        String text;
        @SerializedName(value = "title")
        String title;
        @SerializedName(value = "ugcNum")
        String ugcNum;
        @SerializedName(value = "vv")
        String vv;
    }
}
