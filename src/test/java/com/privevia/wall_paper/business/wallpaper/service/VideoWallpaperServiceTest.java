package com.privevia.wall_paper.business.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privevia.wall_paper.business.wallpaper.apply.WallpaperSetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpaper loops the video handed to the picker, muted, pausing while hidden; the
 * volume broadcast turns its sound on and off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoWallpaperServiceTest {

  private static void volume(Activity activity, int action) {
    activity.sendBroadcast(new Intent("com.dingmouren.videowallpager").putExtra("action", action));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void playsTheChosenVideoLoopedMutedAndFollowsVisibilityAndVolume() {
    String path = "/sdcard/wall_paper/hills.mp4";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    List<MediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    WallpaperSetter.startVideoWallpaper(activity, 33, path);

    WallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
    WallpaperService.Engine engine = service.onCreateEngine();
    SurfaceHolder holder = new SurfaceView(activity).getHolder();
    engine.onCreate(holder);
    engine.onSurfaceCreated(holder);

    assertEquals(1, players.size());
    MediaPlayer player = players.get(0);
    ShadowMediaPlayer shadow = shadowOf(player);
    assertEquals(DataSource.toDataSource(path), shadow.getDataSource());
    assertEquals(State.STARTED, shadow.getState());
    assertTrue(player.isLooping());
    assertEquals(0f, shadow.getLeftVolume(), 0f);

    engine.onVisibilityChanged(false);
    assertEquals(State.PAUSED, shadow.getState());
    engine.onVisibilityChanged(true);
    assertEquals(State.STARTED, shadow.getState());

    volume(activity, 258);
    assertEquals(1f, shadow.getLeftVolume(), 0f);
    volume(activity, 257);
    assertEquals(0f, shadow.getLeftVolume(), 0f);

    engine.onSurfaceDestroyed(holder);
    assertEquals(State.END, shadow.getState());
    engine.onDestroy();
  }
}
