package com.privevia.wall_paper.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * The wallpaper last applied for one paper type ("type_desk_paper" or "type_screen_paper").
 * fileType is "1" for an image and "2" for a video.
 */
@Entity(tableName = "wallpaper_record")
public class WallpaperRecord {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String paperType;

    public String fileType;

    public String filePath;

    public String title;
}
