/*
 * Robolectric test that saves a video screen record, builds ScreenLockActivity, and checks through
 * reflection that the IjkVideoView at the top of its layout is muted and playing. The
 * WallpaperRecordManager static instance is nulled before each test.
 */
package com.privevia.wall_paper.business.wallpaper;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.database.entity.WallpaperRecord;
import com.privevia.wall_paper.player.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * The lock screen plays a video record muted (LockServiceTest covers the image and the unlock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScreenLockActivityTest {

    @Before
    public void freshRecordManager() throws Exception {
        // The manager keeps the first application's database.
        Field f = WallpaperRecordManager.class.getDeclaredField("instance");
        // setAccessible lets the reflective write reach the static field regardless of its access
        // modifier.
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * This always saves under "type_screen_paper". The record must be saved before the activity is
     * built, because setup runs the whole creation path.
     */
    private static ScreenLockActivity showRecord(String fileType, String path) {
        WallpaperRecord r = new WallpaperRecord();
        r.paperType = "type_screen_paper";
        r.fileType = fileType;
        r.filePath = path;
        WallpaperRecordManager.getInstance().saveRecord(r);
        return Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
    }

    private static ViewGroup root(ScreenLockActivity activity) {
        // The first child of android.R.id.content is the activity's own root layout; the test
        // expects the player view as that layout's first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void playsAVideoRecordMuted() throws Exception {
        // Media info is registered before the activity exists, so the player can prepare this
        // path: 10000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/wall_paper/a.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        ScreenLockActivity activity = showRecord("2", "/sdcard/wall_paper/a.mp4");
        // This idles so the posted preparation and start run before isPlaying is read.
        ShadowLooper.idleMainLooper();
        IjkVideoView video = (IjkVideoView) root(activity).getChildAt(0);
        // The private mute field is read directly, since the test checks the view's own flag
        // rather than a player volume.
        Field mute = IjkVideoView.class.getDeclaredField("mute");
        mute.setAccessible(true);
        assertTrue(mute.getBoolean(video));
        assertTrue(video.isPlaying());
    }
}
