/*
 * Keeps the last applied wallpaper for each slot in the database through the wallpaper DAO, and
 * reads or deletes the screen and desktop slots by fixed type strings. When every write goes
 * through saveRecord, each paperType has at most one row. One lazily created instance shares a
 * single DAO, which it takes from the application database on the first getInstance call.
 * resetWallpaper clears the system wallpaper and leaves stored rows as they are.
 */
package com.privevia.wall_paper.business.wallpaper.apply;

import android.app.Activity;

import com.privevia.wall_paper.base.WallApplication;
import com.privevia.wall_paper.database.dao.WallpaperDao;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

import java.io.IOException;

public class WallpaperRecordManager {

    private final WallpaperDao wallpaperDao;

    private static WallpaperRecordManager instance;

    private WallpaperRecordManager(){
        this.wallpaperDao = WallApplication.getDatabase().wallpaperDao();
    }

    /**
     * The first test skips the lock once the instance exists. The second test, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static WallpaperRecordManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperRecordManager.class) {
                if (instance == null) {
                    instance = new WallpaperRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when fileType is exactly "2". A null fileType gives false because equals is called
     * on the literal.
     */
    public boolean isVideo(WallpaperRecord wallpaperRecord){
        return "2".equals(wallpaperRecord.fileType);
    }

    /**
     * Keyed on paperType. Copying the cached id makes update overwrite that row instead of adding a
     * second row for the same type.
     */
    public void saveRecord(WallpaperRecord wallpaperRecord){
        WallpaperRecord storedRecord = wallpaperDao.findByType(wallpaperRecord.paperType);
        if(storedRecord !=null){
            wallpaperRecord.id = storedRecord.id;
            wallpaperDao.update(wallpaperRecord);
        }else{
            wallpaperDao.insert(wallpaperRecord);
        }
    }

    public WallpaperRecord getScreenPaper(){
        // Returns null when no row has this type. saveRecord must be given the same type string
        // for this lookup and clearScreenPaper to reach that row.
        return wallpaperDao.findByType("type_screen_paper");
    }

    public void clearScreenPaper(){
        wallpaperDao.deleteByType("type_screen_paper");
    }

    public WallpaperRecord getDeskPaper(){
        return wallpaperDao.findByType("type_desk_paper");
    }

    public void clearDeskPaper(){
        wallpaperDao.deleteByType("type_desk_paper");
    }

    /**
     * An IOException from clearing is printed and swallowed, so callers get no sign that clearing
     * failed.
     */
    public void resetWallpaper(Activity activity){
        try {
            activity.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
