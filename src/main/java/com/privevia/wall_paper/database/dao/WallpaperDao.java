/*
 * Reads, writes and deletes wallpaper_record rows by their paperType. findByType gives at most one
 * row, or null when no row matches.
 */
package com.privevia.wall_paper.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.privevia.wall_paper.database.entity.WallpaperRecord;

/**
 * Access to the applied wallpaper records, keyed by paper type.
 */
@Dao
public interface WallpaperDao {

    @Query("SELECT * FROM wallpaper_record WHERE paperType = :paperType LIMIT 1")
    WallpaperRecord findByType(String paperType);

    @Insert
    void insert(WallpaperRecord record);

    /**
     * Matches the row by the entity's primary key and changes nothing if no row matches.
     */
    @Update
    void update(WallpaperRecord record);

    @Query("DELETE FROM wallpaper_record WHERE paperType = :paperType")
    void deleteByType(String paperType);
}
