/*
 * Holds one selectable country: a numeric dialing code, a display name, a locale string, a flag
 * value and an index letter used for grouping. It is Serializable, which lets it be put in an
 * Intent extra, and Cloneable, which lets a copy take a different index without changing the
 * original.
 */
package com.bytedance.effectcam.login.model;

import java.io.Serializable;

public class Country implements Serializable , Cloneable{

    private static final String TAG = "Country";
    public int code;
    public int flag;
    public String name;
    public String index;
    public String locale;
    public String regionCode;

    /**
     * firstChar is stored as index, and locale is written to both locale and regionCode, so the
     * two start equal; setLocale later changes only locale.
     */
    public Country(int code, String name, String locale, int flag, String firstChar) {
        this.code = code;
        this.name = name;
        this.flag = flag;
        this.index = firstChar;
        this.locale = locale;
        this.regionCode = locale;
    }

    /**
     * Object.clone makes a shallow copy: the int fields are copied and the String fields refer to
     * the same objects.
     */
    @Override
    public Country clone() {
        try {
            return (Country) (super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getIndex() {
        return index;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Country{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", flag=" + flag +
                ", index='" + index + '\'' +
                '}';
    }
}
