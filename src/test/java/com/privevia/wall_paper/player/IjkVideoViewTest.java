/*
 * Exercises IjkVideoView under Robolectric the way callers drive it, then checks the MediaPlayer
 * inside it through its shadow. viewFor registers media info for the path before building the
 * view, so the shadow player can prepare that source. Each test calls playVideo and then idles the
 * main looper, so the queued preparation callbacks run before isPlaying is checked.
 */
package com.privevia.wall_paper.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * The player as the wallpaper pages drive it: play a path looped and muted, pause, resume, release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IjkVideoViewTest {

    /**
     * Reads the view's private field named player by reflection, because the checks on data
     * source, looping and volume need the MediaPlayer itself; renaming that field makes this throw
     * NoSuchFieldException.
     */
    private static MediaPlayer player(IjkVideoView view) throws Exception {
        Field f = IjkVideoView.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(view);
    }

    private static IjkVideoView viewFor(String path) {
        // ShadowMediaPlayer needs media info registered for the exact data source that will be
        // set; here 10000 is the duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        return new IjkVideoView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playsMutedLoopedAndFollowsPauseResumeRelease() throws Exception {
        String path = "/sdcard/wall_paper/a.mp4";
        IjkVideoView view = viewFor(path);
        view.setMute(true);
        view.setLooping(true);
        // A pause before any playVideo must not block the later start, as the isPlaying check
        // below shows.
        view.pause();
        view.playVideo(path);
        // Runs the callbacks queued on the main looper, such as preparation, so the player has
        // started before it is inspected.
        ShadowLooper.idleMainLooper();

        ShadowMediaPlayer shadow = shadowOf(player(view));
        assertTrue(view.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadow.getDataSource());
        assertTrue(player(view).isLooping());
        // Mute shows on the shadow as a left volume of 0, and toggleMute brings it back to 1.
        assertEquals(0f, shadow.getLeftVolume(), 0f);
        view.toggleMute();
        assertEquals(1f, shadow.getLeftVolume(), 0f);

        view.pause();
        assertFalse(view.isPlaying());
        view.resume();
        assertTrue(view.isPlaying());

        view.release();
        assertFalse(view.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    @Test
    public void aPauseBeforePreparedHoldsTheStartUntilResume() throws Exception {
        String path = "http://cdn.example/v.mp4";
        IjkVideoView view = viewFor(path);
        view.playVideo(path);
        // The pause comes while preparation is still queued, so after idling the player stays
        // stopped and only resume starts it.
        view.pause();
        ShadowLooper.idleMainLooper();
        assertFalse(view.isPlaying());
        view.resume();
        assertTrue(view.isPlaying());
    }
}
