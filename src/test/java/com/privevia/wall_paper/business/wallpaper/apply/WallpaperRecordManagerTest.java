/*
 * Robolectric test of WallpaperRecordManager as a store with one record per paper type. Three
 * saves over two types are read back per type. A direct count on the wallpaper_record table
 * through WallApplication's database confirms a single screen row. Clearing the screen type leaves
 * the desk record in place. The static instance is nulled before the test.
 */
package com.privevia.wall_paper.business.wallpaper.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privevia.wall_paper.base.WallApplication;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The record store as SetWallPaperDialogActivity and the "my wallpaper" screens use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WallpaperRecordManagerTest {

    @Before
    public void freshManager() throws Exception {
        // The manager keeps the first application's database.
        Field f = WallpaperRecordManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Each call builds a new object, so saving the same type twice writes two distinct records.
     * The title is filled with the path.
     */
    private static WallpaperRecord record(String paperType, String fileType, String path) {
        WallpaperRecord r = new WallpaperRecord();
        r.paperType = paperType;
        r.fileType = fileType;
        r.filePath = path;
        r.title = path;
        return r;
    }

    @Test
    public void keepsOneRecordPerPaperTypeTheLaterReplacing() {
        WallpaperRecordManager manager = WallpaperRecordManager.getInstance();
        manager.saveRecord(record("type_screen_paper", "2", "/a.mp4"));
        manager.saveRecord(record("type_desk_paper", "1", "/b.jpg"));
        // This has the same paperType as the first save, so it replaces the .mp4 record.
        manager.saveRecord(record("type_screen_paper", "1", "/c.jpg"));

        WallpaperRecord screen = manager.getScreenPaper();
        assertEquals("/c.jpg", screen.filePath);
        assertEquals("/b.jpg", manager.getDeskPaper().filePath);
        // The raw count proves the earlier screen row was replaced, rather than getScreenPaper
        // simply returning the newest of two rows.
        assertEquals(1, WallApplication.getDatabase().query(
                "SELECT * FROM wallpaper_record WHERE paperType = ?",
                new Object[] {"type_screen_paper"}).getCount());
        // isVideo is asked about a record that was never saved; its file type "2" is what makes it
        // a video.
        assertTrue(manager.isVideo(record("type_desk_paper", "2", "/v.mp4")));

        // Clearing the screen type must leave the desk record untouched.
        manager.clearScreenPaper();
        assertNull(manager.getScreenPaper());
        assertEquals("/b.jpg", manager.getDeskPaper().filePath);
    }
}
