/*
 * Gson data object for a user profile. Each field is bound to a JSON key by @SerializedName, so
 * Gson fills it from a response and writes it back under the same key, while the getters and
 * setters give plain access. No field is validated or derived. Keys missing from the JSON leave
 * Java defaults: null for strings and lists, 0 for numbers, and false for user_verified.
 */
package com.bytedance.effectcam.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    /**
     * Each annotation value equals its field name, so the JSON key is fixed by the annotation and
     * survives a rename of the Java field.
     */
    @SerializedName(value = "area")
    private String area;

    @SerializedName(value = "avatar_url")
    private String avatar_url;

    @SerializedName(value = "bg_img_url")
    private String bg_img_url;

    @SerializedName(value = "birthday")
    private String birthday;

    /**
     * This and the other flag-like fields are ints, so they keep whatever number the JSON sends
     * rather than a true or false.
     */
    @SerializedName(value = "can_be_found_by_phone")
    private int can_be_found_by_phone;

    /**
     * With no element type given, Gson builds elements as generic objects such as maps, strings or
     * numbers.
     */
    @SerializedName(value = "connects")
    private List<?> connects;

    @SerializedName(value = "description")
    private String description;

    /**
     * Counts are ints; a JSON number beyond the int range makes Gson fail with a syntax error
     * instead of wrapping.
     */
    @SerializedName(value = "followers_count")
    private int followers_count;

    @SerializedName(value = "followings_count")
    private int followings_count;

    /**
     * An int code that is not interpreted here.
     */
    @SerializedName(value = "gender")
    private int gender;

    @SerializedName(value = "industry")
    private String industry;

    @SerializedName(value = "is_blocked")
    private int is_blocked;

    @SerializedName(value = "is_blocking")
    private int is_blocking;

    @SerializedName(value = "is_recommend_allowed")
    private int is_recommend_allowed;

    /**
     * media_id is an int while user_id is a long, so only user_id can hold values beyond the int
     * range.
     */
    @SerializedName(value = "media_id")
    private int media_id;

    @SerializedName(value = "mobile")
    private String mobile;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "new_user")
    private int new_user;

    @SerializedName(value = "recommend_hint_message")
    private String recommend_hint_message;

    @SerializedName(value = "screen_name")
    private String screen_name;

    @SerializedName(value = "session_key")
    private String session_key;

    @SerializedName(value = "skip_edit_profile")
    private int skip_edit_profile;

    /**
     * Declared as a String, so a JSON object under this key would make Gson fail to parse.
     */
    @SerializedName(value = "user_auth_info")
    private String user_auth_info;

    @SerializedName(value = "user_id")
    private long user_id;

    /**
     * The only boolean field. Gson expects JSON true or false here, so a numeric 0 or 1 would fail
     * to parse.
     */
    @SerializedName(value = "user_verified")
    private boolean user_verified;

    @SerializedName(value = "verified_agency")
    private String verified_agency;

    @SerializedName(value = "verified_content")
    private String verified_content;

    @SerializedName(value = "visit_count_recent")
    private int visit_count_recent;

    /**
     * Getters return the stored references directly; the connects list is handed out as held, not
     * copied.
     */
    public String getArea() {
        return area;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCan_be_found_by_phone() {
        return can_be_found_by_phone;
    }

    public List<?> getConnects() {
        return connects;
    }

    public String getDescription() {
        return description;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFollowings_count() {
        return followings_count;
    }

    public int getGender() {
        return gender;
    }

    public String getIndustry() {
        return industry;
    }

    public int getIs_blocked() {
        return is_blocked;
    }

    public int getIs_blocking() {
        return is_blocking;
    }

    public int getIs_recommend_allowed() {
        return is_recommend_allowed;
    }

    public int getMedia_id() {
        return media_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getNew_user() {
        return new_user;
    }

    public String getRecommend_hint_message() {
        return recommend_hint_message;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getSession_key() {
        return session_key;
    }

    public int getSkip_edit_profile() {
        return skip_edit_profile;
    }

    public String getUser_auth_info() {
        return user_auth_info;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getVerified_agency() {
        return verified_agency;
    }

    public String getVerified_content() {
        return verified_content;
    }

    public int getVisit_count_recent() {
        return visit_count_recent;
    }

    /**
     * Uses the "is" prefix because the field is a boolean; it returns false when the key was
     * absent.
     */
    public boolean isUser_verified() {
        return user_verified;
    }

    /**
     * Setters assign without checks, so null strings or lists are stored as given.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCan_be_found_by_phone(int can_be_found_by_phone) {
        this.can_be_found_by_phone = can_be_found_by_phone;
    }

    public void setConnects(List<?> connects) {
        this.connects = connects;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public void setFollowings_count(int followings_count) {
        this.followings_count = followings_count;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIs_blocked(int is_blocked) {
        this.is_blocked = is_blocked;
    }

    public void setIs_blocking(int is_blocking) {
        this.is_blocking = is_blocking;
    }

    public void setIs_recommend_allowed(int is_recommend_allowed) {
        this.is_recommend_allowed = is_recommend_allowed;
    }

    public void setMedia_id(int media_id) {
        this.media_id = media_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew_user(int new_user) {
        this.new_user = new_user;
    }

    public void setRecommend_hint_message(String recommend_hint_message) {
        this.recommend_hint_message = recommend_hint_message;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public void setSkip_edit_profile(int skip_edit_profile) {
        this.skip_edit_profile = skip_edit_profile;
    }

    public void setUser_auth_info(String user_auth_info) {
        this.user_auth_info = user_auth_info;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_verified(boolean user_verified) {
        this.user_verified = user_verified;
    }

    public void setVerified_agency(String verified_agency) {
        this.verified_agency = verified_agency;
    }

    public void setVerified_content(String verified_content) {
        this.verified_content = verified_content;
    }

    public void setVisit_count_recent(int visit_count_recent) {
        this.visit_count_recent = visit_count_recent;
    }
}
