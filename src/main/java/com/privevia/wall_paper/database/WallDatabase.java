/*
 * Declares the Room database that holds the WallpaperRecord table, reached through wallpaperDao.
 * It is at version 1 with no exported schema, so a column change needs a version bump and a
 * migration.
 */
package com.privevia.wall_paper.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.privevia.wall_paper.database.dao.WallpaperDao;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

/**
 * The app's Room database.
 */
@Database(entities = {WallpaperRecord.class}, version = 1, exportSchema = false)
public abstract class WallDatabase extends RoomDatabase {

    public abstract WallpaperDao wallpaperDao();
}
