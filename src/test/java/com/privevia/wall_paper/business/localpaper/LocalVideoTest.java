/*
 * Exercises the local video screens on SDK 35: the MediaStore grid, the detail pager's playback,
 * setting a wallpaper and the closing swipe. Videos keeps Media's other provider methods but
 * returns two video rows. The create listener captures the MediaPlayer the detail makes, so its
 * looping, playing state and volume can be read through its shadow. Media info is registered for
 * b's path, which is the clip the test taps.
 */
package com.privevia.wall_paper.business.localpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.WallPagerDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Local videos: the MediaStore grid, the detail pager playing the shown clip looped with a voice
 * toggle, setting it as wallpaper, and the swipe that closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalVideoTest {

    /** Two videos in the MediaStore. */
    public static class Videos extends LocalImagePermissionTest.Media {
        /**
         * Like Media, it ignores its arguments and returns both rows for any query.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "album", "artist",
                    "_display_name", "mime_type", "_data", "duration", "_size"});
            c.addRow(new Object[] {1, "a", "", "", "a.mp4", "video/mp4", "/sdcard/a.mp4", 1000, 10});
            c.addRow(new Object[] {2, "b", "", "", "b.mp4", "video/mp4", "/sdcard/b.mp4", 1000, 20});
            return c;
        }
    }

    /**
     * A down at (100,100) and an up at (110,500), with equal times: a 400 px drag downward that
     * moves only 10 px sideways.
     */
    static void swipe(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, 500, 0));
    }

    @Test
    public void aTappedVideoPlaysLoopedWithAVoiceToggleSetsTheWallpaperAndASwipeCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Videos.class));
        // Duration 1000 ms with no preparation delay, registered before playback so the player can
        // load b's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        // The one-element array lets the lambda keep the last player created.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> played[0] = p);

        ActivityController<MineLocalVideoActivity> controller = Robolectric.buildActivity(MineLocalVideoActivity.class).setup();
        Activity list = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = list.findViewById(R.id.layout_recyclerview);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Child 1 is b.mp4 after the 480×800 layout; its page is built from the intent the grid
        // started.
        grid.getChildAt(1).findViewById(R.id.iv_localvideo).performClick();
        Activity activity = Robolectric.buildActivity(LocalVideoDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Lets the pager's delayed setup run so the player exists and has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MediaPlayer player = played[0];
        assertEquals(DataSource.toDataSource("/sdcard/b.mp4"), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        View page = ((ViewGroup) activity.findViewById(R.id.viewPager)).getChildAt(1); // b's page
        // Turning the voice off mutes the player, so its left volume becomes 0.
        page.findViewById(R.id.cb_voice).performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        page.findViewById(R.id.btn_set_wallpaper).performClick();
        // Setting the wallpaper passes a WallPagerDO whose view_video is the shown clip's path.
        WallPagerDO video = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra_wallpaperdo");
        assertEquals("/sdcard/b.mp4", video.view_video);
        swipe(page.findViewById(R.id.fl_video_wraper));
        assertTrue(activity.isFinishing());

        // Recreated, e.g. on rotation: only the restored fragment's grid is shown.
        assertEquals(1, ((ViewGroup) controller.recreate().get().findViewById(R.id.fl_local_video)).getChildCount());
    }
}
