/*
 * Holds one video wallpaper entry as public fields and passes it as a Parcelable or Serializable.
 * The Parcel constructor mirrors writeToParcel's order: tag, view_video, img, then is_ad.
 */
package com.privevia.wall_paper.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One video wallpaper of a list file: its title (tag), video URL, preview image and whether the
 * entry is an ad slot.
 */
public class WallPagerDO implements Parcelable, Serializable {

    public String tag;
    public String view_video;
    public String img;
    public boolean is_ad;

    public WallPagerDO() {
    }

    protected WallPagerDO(Parcel in) {
        tag = in.readString();
        view_video = in.readString();
        img = in.readString();
        // The flag is stored as one byte, and any nonzero byte reads back as true.
        is_ad = in.readByte() != 0;
    }

    /**
     * Gives the ad flag through a getter as well as through the public field.
     */
    public boolean isAd() {
        return is_ad;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(view_video);
        dest.writeString(img);
        dest.writeByte((byte) (is_ad ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WallPagerDO> CREATOR = new Creator<WallPagerDO>() {
        @Override
        public WallPagerDO createFromParcel(Parcel in) {
            return new WallPagerDO(in);
        }

        @Override
        public WallPagerDO[] newArray(int size) {
            return new WallPagerDO[size];
        }
    };
}
