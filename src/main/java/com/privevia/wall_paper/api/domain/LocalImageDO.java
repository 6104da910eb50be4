/*
 * Holds one device image's title and path, and lets it travel in a Bundle or Intent as a
 * Parcelable; the Parcel constructor reads back what writeToParcel wrote.
 */
package com.privevia.wall_paper.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image found on the device: its title and file path.
 */
public class LocalImageDO implements Parcelable {

    public String title;
    public String imagePath;

    public LocalImageDO() {
    }

    /**
     * Reads in the same order that writeToParcel writes, title then path; the two must change
     * together.
     */
    protected LocalImageDO(Parcel in) {
        title = in.readString();
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LocalImageDO> CREATOR = new Creator<LocalImageDO>() {
        @Override
        public LocalImageDO createFromParcel(Parcel in) {
            return new LocalImageDO(in);
        }

        @Override
        public LocalImageDO[] newArray(int size) {
            return new LocalImageDO[size];
        }
    };
}
