/*
 * Holds a uri and a list of URLs for one resource and makes it Parcelable; the list is written
 * before the uri and the Parcel constructor reads them in that same order, so the two methods must
 * change together.
 */
package com.ss.android.ugc.effectmanager.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UrlModel implements Parcelable {
    public static final Creator<UrlModel> CREATOR = new Creator<UrlModel>() {
        @Override
        public UrlModel createFromParcel(Parcel source) {
            return new UrlModel(source);
        }

        @Override
        public UrlModel[] newArray(int size) {
            return new UrlModel[size];
        }
    };
    private String uri;
    /**
     * May be null; Parcel's writeStringList and createStringArrayList carry a null list through as
     * null.
     */
    private List<String> url_list;

    public UrlModel() {
    }

    private UrlModel(Parcel in) {
        this.url_list = in.createStringArrayList();
        this.uri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUri() {
        return uri;
    }

    public List<String> getUrlList() {
        return url_list;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show through here.
     */
    public void setUrlList(List<String> url_list) {
        this.url_list = url_list;
    }

    /**
     * The first URL (else the uri): the form that ScanEffect stores and UrlModels.valueOf reads.
     */
    @Override
    public String toString() {
        return url_list == null || url_list.isEmpty() ? uri : url_list.get(0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.url_list);
        dest.writeString(this.uri);

    }
}
