/*
 * Holds one device video's title and path, and lets it travel in a Bundle or Intent as a
 * Parcelable; the Parcel constructor reads back what writeToParcel wrote.
 */
package com.privevia.wall_paper.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video found on the device: its title and file path.
 */
public class LocalVideoDO implements Parcelable {

    public String title;
    public String videoPath;

    public LocalVideoDO() {
    }

    /**
     * Reads in the same order that writeToParcel writes, title then path; the two must change
     * together.
     */
    protected LocalVideoDO(Parcel in) {
        title = in.readString();
        videoPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(videoPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LocalVideoDO> CREATOR = new Creator<LocalVideoDO>() {
        @Override
        public LocalVideoDO createFromParcel(Parcel in) {
            return new LocalVideoDO(in);
        }

        @Override
        public LocalVideoDO[] newArray(int size) {
            return new LocalVideoDO[size];
        }
    };
}
