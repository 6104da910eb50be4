package com.privevia.wall_paper.business.localpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Video.VideoColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalImageDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local videos and pictures: the MediaStore grid, the detail pager playing the shown clip, setting
 * it as wallpaper, and the swipe that closes a detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalMediaTest {

  /** Two videos in the MediaStore. */
  public static class Videos extends LocalImagePermissionTest.Media {
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {VideoColumns._ID, VideoColumns.TITLE,
          VideoColumns.ALBUM, VideoColumns.ARTIST, VideoColumns.DISPLAY_NAME, VideoColumns.MIME_TYPE,
          VideoColumns.DATA, VideoColumns.DURATION, VideoColumns.SIZE});
      c.addRow(new Object[] {1, "a", "", "", "a.mp4", "video/mp4", "/sdcard/a.mp4", 1000, 10});
      c.addRow(new Object[] {2, "b", "", "", "b.mp4", "video/mp4", "/sdcard/b.mp4", 1000, 20});
      return c;
    }
  }

  private static void swipe(View view) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 110, 500, 0));
  }

  @Test
  public void aTappedVideoPlaysLoopedWithAVoiceToggleSetsTheWallpaperAndASwipeCloses() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Videos.class));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
    List<MediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

    Activity list = Robolectric.buildActivity(MineLocalVideoActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView grid = list.findViewById(R.id.layout_recyclerview);
    assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals(2, grid.getAdapter().getItemCount());
    grid.measure(0, 0);
    grid.layout(0, 0, 480, 800);
    grid.getChildAt(1).findViewById(R.id.iv_localvideo).performClick();
    Intent detail = shadowOf(list).getNextStartedActivity();

    Activity activity = Robolectric.buildActivity(LocalVideoDetailActivity.class, detail).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    MediaPlayer player = players.get(players.size() - 1);
    assertEquals(DataSource.toDataSource("/sdcard/b.mp4"), shadowOf(player).getDataSource());
    assertTrue(player.isLooping());
    assertTrue(player.isPlaying());
    // The shown page is the one whose wrapper holds the player.
    ViewGroup pager = activity.findViewById(R.id.viewPager);
    View page = null;
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (((ViewGroup) pager.getChildAt(i).findViewById(R.id.fl_video_wraper)).getChildCount() > 0) {
        page = pager.getChildAt(i);
      }
    }
    page.findViewById(R.id.cb_voice).performClick();
    assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    page.findViewById(R.id.cb_voice).performClick();
    assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

    page.findViewById(R.id.btn_set_wallpaper).performClick();
    Intent set = shadowOf(activity).getNextStartedActivity();
    WallPagerDO video = set.getParcelableExtra("extra_wallpaperdo");
    assertEquals("/sdcard/b.mp4", video.view_video);
    swipe(page.findViewById(R.id.fl_video_wraper));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theImageGridHasFourColumnsAndASwipeClosesTheImageDetail() {
    Activity list = Robolectric.buildActivity(LocalImageActivity.class).setup().get();
    RecyclerView grid = list.findViewById(R.id.layout_recyclerview);
    assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    LocalImageDO image = new LocalImageDO();
    image.imagePath = "/sdcard/a.jpg";
    LocalImageDetailActivity.start(list, new ArrayList<>(Collections.singletonList(image)), image);
    Activity activity = Robolectric.buildActivity(LocalImageDetailActivity.class,
        shadowOf(list).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    swipe(activity.findViewById(R.id.iv_background));
    assertTrue(activity.isFinishing());
  }
}
