/*
 * Describes one notification: an int status code, text content, a creation time string and a file
 * URL model. It implements Parcelable so it can be passed between Android components, and
 * writeToParcel and the Parcel constructor must keep the same field order: int, string, string,
 * parcelable. getStatusStr turns the status code into a fixed label through a static lookup map
 * shared by all instances.
 */
package com.bytedance.effectcam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.common.model.UrlModels;

import java.util.HashMap;
import java.util.Map;

public class Notification implements Parcelable {

    /**
     * The framework uses this creator to rebuild instances through the protected Parcel
     * constructor and to size arrays.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    private int status;

    private String content;

    private String create_time;

    private UrlModel file_url;

    /**
     * Filled once by the static block below; only codes 2, 3, 4 and 5 have labels.
     */
    private static final Map<Integer, String> STATUS_MAP = new HashMap<>();

    static {
        STATUS_MAP.put(2, "审核不通过");
        STATUS_MAP.put(3, "审核通过");
        STATUS_MAP.put(4, "精选特效");
        STATUS_MAP.put(5, "已下线");
    }

    /**
     * Returns null for any code without a label, including 0, which a no-arg instance holds until
     * setStatus is called.
     */
    public String getStatusStr() {
        return STATUS_MAP.get(status);
    }

    public Notification() {

    }

    public Notification(int status, String content, String create_time, UrlModel file_url) {
        this.status = status;
        this.content = content;
        this.create_time = create_time;
        this.file_url = file_url;
    }

    protected Notification(Parcel in) {
        this.status = in.readInt();
        this.content = in.readString();
        this.create_time = in.readString();
        // Reads back the fourth value that writeToParcel stored, using the UrlModel class loader
        // to resolve its class, and assigns it as a UrlModel.
        this.file_url = in.readParcelable(UrlModel.class.getClassLoader());
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public UrlModel getFile_url() {
        return file_url;
    }

    public int getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFile_url(UrlModel file_url) {
        this.file_url = file_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "status=" + status +
                ", content='" + content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", file_url=" + file_url +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 tells the framework the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeString(this.create_time);
        // writeParcelable needs a Parcelable, so file_url is wrapped first; this must stay the
        // fourth write to match the reading constructor.
        dest.writeParcelable(UrlModels.asParcelable(file_url), flags);
    }
}
