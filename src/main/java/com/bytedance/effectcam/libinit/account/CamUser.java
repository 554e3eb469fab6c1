/*
 * Plain user profile holder returned by AccountHelper.getUserInfo through its GetUserInfoCallback.
 * It stores fields exactly as they arrive and adds no logic. Dates such as birthday, createdAt and
 * updatedAt are kept as text and never parsed. Numeric fields left unset default to 0 and strings
 * to null. Getters return the stored references, including the avatar's list.
 */
package com.bytedance.effectcam.libinit.account;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CamUser {

    private int age;
    private int authType;
    private AvatarUriBean avatarUri;
    private String birthday;
    private int companyAuthStatus;
    private String constellation;
    private String createdAt;
    private String email;
    private int gender;
    /**
     * A long rather than an int, so ids above Integer.MAX_VALUE are held without overflow.
     */
    private long id;
    private int personalAuthStatus;
    private String phone;
    private String shortId;
    private String signature;
    private String updatedAt;
    private String username;

    public int getAge() {
        return age;
    }

    public int getAuthType() {
        return authType;
    }

    public AvatarUriBean getAvatarUri() {
        return avatarUri;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCompanyAuthStatus() {
        return companyAuthStatus;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public int getPersonalAuthStatus() {
        return personalAuthStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortId() {
        return shortId;
    }

    public String getSignature() {
        return signature;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUsername() {
        return username;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setAvatarUri(AvatarUriBean avatarUri) {
        this.avatarUri = avatarUri;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompanyAuthStatus(int companyAuthStatus) {
        this.companyAuthStatus = companyAuthStatus;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPersonalAuthStatus(int personalAuthStatus) {
        this.personalAuthStatus = personalAuthStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Avatar data as a uri string plus a list of URLs; the list is stored and returned as the same
     * reference, so callers share it.
     */
    @Keep
    public static class AvatarUriBean {
        /**
         * uri :
         * url_list : ["","",""]
         */

        private String uri;
        /**
         * May be null when the response carries no list.
         */
        private List<String> urlList;

        public String getUri() {
            return uri;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }
    }
}
