/*
 * Carries share content between components as a Parcelable, so it can travel as an Intent extra.
 * ShareActivity reads it under "ENTITY". isImageShare and isVideoShare classify the content by
 * which fields are non-empty.
 */
package com.privevia.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareEntity implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imagePath;
    public String videoUrl;
    public String videoPath;
    public String imageUrl;

    public ShareEntity() {
    }

    /**
     * True only when an image path or URL is set and url is empty. For example, imageUrl "i" with
     * url "u" gives false, so ShareActivity sends that entity to QQ as a link.
     */
    public boolean isImageShare() {
        return (!TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl)) && TextUtils
                .isEmpty(url);
    }

    /**
     * Only the video fields are checked, so an entity can be an image share and a video share at
     * the same time.
     */
    public boolean isVideoShare() {
        return !TextUtils.isEmpty(videoUrl)
                || !TextUtils.isEmpty(videoPath);
    }

    /**
     * The parameter order (imageUrl before imagePath) differs from both the field order and the
     * parcel order, so callers must match this signature.
     */
    public ShareEntity(String title, String content, String url, String
            imageUrl, String imagePath, String videoUrl, String videoPath) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must follow the same order as the reads in the Parcel constructor. imageUrl
        // comes last in both, so a new field has to be added at the same position in both places.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.imagePath);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoPath);
        dest.writeString(this.imageUrl);
    }

    protected ShareEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.imagePath = in.readString();
        this.videoUrl = in.readString();
        this.videoPath = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<ShareEntity> CREATOR = new Parcelable
            .Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
