/*
 * Bundles what a video preview needs: an int selection type, video and audio file paths, and QR
 * content text. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the private Parcel constructor must handle the four fields in the same order,
 * an int followed by three strings.
 */
package com.bytedance.effectcam.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewVideoItem implements Parcelable {

    /**
     * An int code that nothing here checks; it round-trips through the parcel unchanged.
     */
    private int selectType;

    private String videoPath;

    private String audioPath;

    private String qrContent;

    public PreviewVideoItem(int selectType, String videoPath, String audioPath,String qrContent) {
        this.selectType = selectType;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.qrContent = qrContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectType);
        dest.writeString(this.videoPath);
        dest.writeString(this.audioPath);
        dest.writeString(this.qrContent);
    }

    /**
     * Private, so only CREATOR rebuilds items from a parcel. Because three fields are strings,
     * reordering these reads against writeToParcel would silently swap paths rather than fail.
     */
    private PreviewVideoItem(Parcel in) {
        this.selectType = in.readInt();
        this.videoPath = in.readString();
        this.audioPath = in.readString();
        this.qrContent = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an item and newArray to size arrays of
     * items.
     */
    public static final Parcelable.Creator<PreviewVideoItem> CREATOR= new Parcelable.Creator<PreviewVideoItem>(){
        @Override
        public PreviewVideoItem createFromParcel(Parcel source){
            return new PreviewVideoItem(source);
        }
        @Override
        public PreviewVideoItem[] newArray(int size){
            return new PreviewVideoItem[size];
        }
    };

    public String getAudioPath() {
        return audioPath;
    }

    public String getQrContent() {
        return qrContent;
    }

    public int getSelectType() {
        return selectType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
