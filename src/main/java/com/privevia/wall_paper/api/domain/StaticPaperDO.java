/*
 * Holds one static wallpaper entry as public fields and carries it between screens as a
 * Parcelable; it is also Serializable. The Parcel constructor and writeToParcel share one field
 * order.
 */
package com.privevia.wall_paper.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One static wallpaper of a list file: icon, image, vertical and download URLs, the download count
 * and whether the entry is an ad slot.
 */
public class StaticPaperDO implements Parcelable, Serializable {

    public String id;
    public String name;
    public String ico_url;
    public String img_url;
    public String ver_url;
    public String down_url;
    public String time;
    /**
     * The download count, written to the Parcel as an int.
     */
    public int downs;
    public boolean is_ad;

    public StaticPaperDO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added at the same place in both.
     */
    protected StaticPaperDO(Parcel in) {
        id = in.readString();
        name = in.readString();
        ico_url = in.readString();
        img_url = in.readString();
        ver_url = in.readString();
        down_url = in.readString();
        time = in.readString();
        downs = in.readInt();
        // is_ad travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        is_ad = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(ico_url);
        dest.writeString(img_url);
        dest.writeString(ver_url);
        dest.writeString(down_url);
        dest.writeString(time);
        dest.writeInt(downs);
        // Must stay the last write, to match the last read in the Parcel constructor.
        dest.writeByte((byte) (is_ad ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StaticPaperDO> CREATOR = new Creator<StaticPaperDO>() {
        @Override
        public StaticPaperDO createFromParcel(Parcel in) {
            return new StaticPaperDO(in);
        }

        @Override
        public StaticPaperDO[] newArray(int size) {
            return new StaticPaperDO[size];
        }
    };
}
