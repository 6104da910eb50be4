/*
 * Robolectric tests for the lock-screen and desktop record pages. Each test saves a
 * WallpaperRecord through WallpaperRecordManager and builds an activity, then idles the main
 * looper so the ViewPager creates its fragments before views are read from a page. A delete goes
 * through the delete button and then the positive button of the alert it opens. After that, the
 * record must be null and every view of the page GONE. setUp nulls the manager's static instance
 * and installs a ShadowMediaPlayer create listener that captures the player a page builds.
 */
package com.privevia.wall_paper.business.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.pageskipping.MyDeskActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyScreenActivity;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * The "my wallpaper" screens show the lock-screen and desktop records and delete them; with no
 * record all is hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyWallPaperScreensTest {

    /** Robolectric's wallpaper manager, clearing as the system's does. */
    @Implements(WallpaperManager.class)
    public static class ClearingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected void clear() {
            // Passing a null bitmap with both FLAG_SYSTEM and FLAG_LOCK makes the shadow's
            // getBitmap return null for either flag afterwards.
            setBitmap(null, null, false, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
        }
    }

    /**
     * These are the view ids a page shows for a record; an empty page must have all of them GONE.
     * cb_voice is not in the list and is checked on its own.
     */
    private static final int[] ALL = {R.id.ijkVideoView, R.id.iv_paper, R.id.btn_delete, R.id.tv_title};

    /**
     * Set by the listener in setUp on every MediaPlayer creation, so when a test builds several
     * players this field holds the last one made.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // The manager keeps the database of the application it was first made in.
        Field f = WallpaperRecordManager.class.getDeclaredField("instance");
        // getDeclaredField and setAccessible let the test write the static field directly,
        // bypassing Java access checks.
        f.setAccessible(true);
        f.set(null, null);
        // Installed before any activity is built, so a player that a page creates during setup is
        // captured.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
    }

    /**
     * Only type, file type and path are filled. The tests pair "2" with an .mp4 path and "1" with
     * a .png path.
     */
    private static void save(String paperType, String fileType, String path) {
        WallpaperRecord r = new WallpaperRecord();
        r.paperType = paperType;
        r.fileType = fileType;
        r.filePath = path;
        WallpaperRecordManager.getInstance().saveRecord(r);
    }

    /**
     * The looper is idled first so that pending fragment work has run and getItem(position) has a
     * view. The cast assumes the pager's adapter is a FragmentPagerAdapter.
     */
    private static View page(Activity activity, int position) {
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Each id is checked against the same visibility. An id missing from the page makes
     * findViewById return null, and the test then fails with a NullPointerException.
     */
    private static void assertShown(View page, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, page.findViewById(id).getVisibility());
        }
    }

    /**
     * Two clicks are needed: the delete button only opens a confirmation alert, and its positive
     * button confirms. The final idle runs work posted by the confirmation before the caller
     * asserts.
     */
    private static void delete(View page) {
        page.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lockScreenVideoPlaysWithSoundTheVoiceBoxMutesItAndDeleteHidesIt() {
        String path = "/sdcard/a.mp4";
        // Media info must be registered for the path before a player prepares it; this gives a
        // 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        save("type_screen_paper", "2", path);
        View page = page(Robolectric.buildActivity(MyScreenActivity.class).setup().get(), 0);
        // A file type "2" record shows the video view, voice checkbox and delete button, and hides
        // the image view.
        assertShown(page, View.VISIBLE, R.id.ijkVideoView, R.id.cb_voice, R.id.btn_delete);
        assertShown(page, View.GONE, R.id.iv_paper);
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        // The player starts at full volume, and one click on cb_voice takes the left volume to 0.
        assertEquals(1f, player.getLeftVolume(), 0f);
        page.findViewById(R.id.cb_voice).performClick();
        assertEquals(0f, player.getLeftVolume(), 0f);

        // On the desktop tab, away to another app and back: the hidden video stays paused.
        ActivityController<MyWallPaperActivity> both = Robolectric.buildActivity(MyWallPaperActivity.class).setup();
        // page() is called here only for its looper idle, so the fragments exist before the pager
        // moves to tab 1.
        page(both.get(), 0);
        ((ViewPager) both.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // After pause and resume, player holds the last player made in the test, and that player
        // must be paused.
        both.pause().resume();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        // This deletes on the MyScreenActivity page. No desk record is ever saved in this test, so
        // a fresh MyDeskActivity page is expected to be empty too.
        delete(page);
        assertNull(WallpaperRecordManager.getInstance().getScreenPaper());
        assertShown(page, View.GONE, R.id.cb_voice);
        assertShown(page, View.GONE, ALL);
        assertShown(page(Robolectric.buildActivity(MyDeskActivity.class).setup().get(), 0), View.GONE, ALL);
    }

    @Test
    @Config(shadows = ClearingWallpaperManager.class)
    public void desktopImageTabDeleteClearsTheRecordAndTheSystemWallpaper() throws Exception {
        // File type "1" with a .png path is an image record of the desk type.
        save("type_desk_paper", "1", "/sdcard/a.png");
        Activity activity = Robolectric.buildActivity(MyWallPaperActivity.class).setup().get();
        WallpaperManager wm = WallpaperManager.getInstance(activity);
        // A 4x4 bitmap is set first so that a null bitmap after the delete proves the delete
        // cleared it.
        wm.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Tab 0 is the lock-screen page, empty because only a desk record exists. Tab 1 is the
        // desktop page.
        assertShown(page(activity, 0), View.GONE, ALL);
        View page = page(activity, 1);
        assertShown(page, View.VISIBLE, R.id.iv_paper, R.id.btn_delete);
        assertShown(page, View.GONE, R.id.ijkVideoView);

        delete(page);
        assertNull(WallpaperRecordManager.getInstance().getDeskPaper());
        // This relies on ClearingWallpaperManager, since the test's @Config installs it.
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertShown(page, View.GONE, ALL);
    }
}
