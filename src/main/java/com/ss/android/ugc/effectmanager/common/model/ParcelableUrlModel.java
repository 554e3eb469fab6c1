/*
 * Parcelable subclass of UrlModel that writes the URL list and then the uri, and reads them back
 * in that order through its own CREATOR, so unparcelling through this class gives this subtype.
 */
package com.ss.android.ugc.effectmanager.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelableUrlModel extends UrlModel implements Parcelable {
    public static final Creator<ParcelableUrlModel> CREATOR = new Creator<ParcelableUrlModel>() {
        @Override
        public ParcelableUrlModel createFromParcel(Parcel source) {
            return new ParcelableUrlModel(source);
        }

        @Override
        public ParcelableUrlModel[] newArray(int size) {
            return new ParcelableUrlModel[size];
        }
    };

    public ParcelableUrlModel() {
    }

    /**
     * UrlModel's Parcel constructor is private, so the fields are filled through setters, in the
     * same order that writeToParcel writes them.
     */
    protected ParcelableUrlModel(Parcel in) {
        this.setUrlList(in.createStringArrayList());
        this.setUri(in.readString());
    }

    /**
     * Package-private and used by UrlModels.asParcelable; setUrlList stores the reference, so the
     * list is shared with the source rather than copied.
     */
    ParcelableUrlModel(UrlModel urlModel) {
        this.setUrlList(urlModel.getUrlList());
        this.setUri(urlModel.getUri());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike UrlModel.toString, a null or empty list gives null here, not the uri.
     */
    public String toString() {
        return getUrlList() == null ? null : (getUrlList().size() > 0 ? getUrlList().get
                (0) : null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.getUrlList());
        dest.writeString(this.getUri());
    }
}
