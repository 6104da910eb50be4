package com.privevia.wall_paper.business.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import java.lang.reflect.Field;

/**
 * The lock screen shows the lock-screen record and closes on the receivers' FINISH broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScreenLockActivityTest {

    @Before
    public void freshRecordManager() throws Exception {
        // The manager keeps the database of the application it was first made in.
        Field f = WallpaperRecordManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ScreenLockActivity showRecord(String fileType, String path) {
        WallpaperRecord r = new WallpaperRecord();
        r.paperType = "type_screen_paper";
        r.fileType = fileType;
        r.filePath = path;
        WallpaperRecordManager.getInstance().saveRecord(r);
        return Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
    }

    private static ViewGroup root(ScreenLockActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsTheImageRecordAndFinishesOnUnlock() {
        ScreenLockActivity activity = showRecord("1", "/sdcard/wall_paper/a.jpg");
        assertTrue(root(activity).getChildAt(0) instanceof ImageView);
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(new Intent(ScreenLockActivity.ACTION_FINISH));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsAVideoRecordMuted() throws Exception {
        ScreenLockActivity activity = showRecord("2", "/sdcard/wall_paper/a.mp4");
        IjkVideoView video = (IjkVideoView) root(activity).getChildAt(0);
        Field mute = IjkVideoView.class.getDeclaredField("mute");
        mute.setAccessible(true);
        assertTrue(mute.getBoolean(video));
    }
}
