/*
 * Holds an ordered list of non-empty strings and converts it to and from a single comma-joined
 * string, and can be written to a Parcel or serialized. from() splits on ',' and passes each piece
 * through add(), which drops empty pieces. toString() joins the elements with ',' again, so an
 * element that itself contains ',' comes back as several elements.
 */
package com.bytedance.effectcam.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Strings array to transform string array to one string with ',' to split every element.
 */
public class StrArray implements Parcelable, Serializable {
    /**
     * Never null in the shown paths; the Parcel constructor replaces it with the list read back
     * from the Parcel.
     */
    private List<String> mItems = new ArrayList<>();

    public StrArray() {
    }

    /**
     * Create a StrArray from a string which is with ',' to split every element.
     */
    public static StrArray from(String strings) {
        StrArray array = new StrArray();
        if (!TextUtils.isEmpty(strings)) {
            // Example: "a,,b," splits into ["a","","b"] because String.split drops the trailing
            // empty piece, and add() then drops the middle empty one, giving ["a","b"].
            String[] splitArray = strings.split(",");
            for (String split : splitArray) {
                array.add(split);
            }
        }
        return array;
    }

    /**
     * Append a string to this array.
     */
    public void add(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        mItems.add(string);
    }

    public String get(int index) {
        // Returns null for any index at or past the end. A negative index passes this check and
        // reaches mItems.get, which throws, so callers must not pass one.
        if (mItems.size() >= index + 1) {
            return mItems.get(index);
        }
        return null;
    }

    /**
     * Remove last string.
     */
    public void removeLast() {
        if (!mItems.isEmpty()) {
            mItems.remove(mItems.size() - 1);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            result.append(mItems.get(i));
            // No separator follows the last element, so one element gives "a" and an empty list
            // gives "".
            if (i != size - 1) {
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * Reads back the list that writeToParcel wrote; the CREATOR below goes through this
     * constructor.
     */
    private StrArray(Parcel in) {
        mItems = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mItems);
    }

    public static final Creator<StrArray> CREATOR = new Creator<StrArray>() {
        @Override
        public StrArray createFromParcel(Parcel in) {
            return new StrArray(in);
        }

        @Override
        public StrArray[] newArray(int size) {
            return new StrArray[size];
        }
    };
}
