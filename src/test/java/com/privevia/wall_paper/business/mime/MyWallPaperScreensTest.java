package com.privevia.wall_paper.business.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The "my wallpaper" screens show the lock-screen and desktop records and delete them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyWallPaperScreensTest {

  /** Robolectric's wallpaper manager, clearing as the system's does. */
  @Implements(WallpaperManager.class)
  public static class ClearingWallpaperManager extends ShadowWallpaperManager {
    @Implementation
    protected void clear() {
      setBitmap(null, null, false, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }
  }

  private final List<MediaPlayer> players = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    // The manager keeps the database of the application it was first made in.
    Field f = WallpaperRecordManager.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
  }

  private static void save(String paperType, String fileType, String path) {
    WallpaperRecord r = new WallpaperRecord();
    r.paperType = paperType;
    r.fileType = fileType;
    r.filePath = path;
    r.title = "Mine";
    WallpaperRecordManager.getInstance().saveRecord(r);
  }

  /** The page of the activity's pager at that position. */
  private static View page(Activity activity, int position) {
    ViewPager pager = activity.findViewById(R.id.viewPager);
    ShadowLooper.idleMainLooper();
    return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
  }

  private static int shown(View page, int id) {
    return page.findViewById(id).getVisibility();
  }

  private static void confirmDelete(View page) {
    page.findViewById(R.id.btn_delete).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void lockScreenVideoPlaysWithSoundTheVoiceBoxTogglesAndDeleteHidesIt() {
    String path = "/sdcard/wall_paper/sea.mp4";
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    save("type_screen_paper", "2", path);
    View page = page(Robolectric.buildActivity(MyScreenActivity.class).setup().get(), 0);

    assertEquals(View.VISIBLE, shown(page, R.id.ijkVideoView));
    assertEquals(View.GONE, shown(page, R.id.iv_paper));
    ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
    assertEquals(DataSource.toDataSource(path), player.getDataSource());
    assertEquals(1f, player.getLeftVolume(), 0f);
    page.findViewById(R.id.cb_voice).performClick();
    assertEquals(0f, player.getLeftVolume(), 0f);
    page.findViewById(R.id.cb_voice).performClick();
    assertEquals(1f, player.getLeftVolume(), 0f);

    confirmDelete(page);
    assertNull(WallpaperRecordManager.getInstance().getScreenPaper());
    for (int id : new int[] {R.id.ijkVideoView, R.id.iv_paper, R.id.cb_voice, R.id.btn_delete, R.id.tv_title}) {
      assertEquals(View.GONE, shown(page, id));
    }
  }

  @Test
  @Config(shadows = ClearingWallpaperManager.class)
  public void desktopImageDeleteClearsTheRecordAndTheSystemWallpaper() throws Exception {
    save("type_desk_paper", "1", "/sdcard/wall_paper/lake.png");
    Activity activity = Robolectric.buildActivity(MyDeskActivity.class).setup().get();
    WallpaperManager wm = WallpaperManager.getInstance(activity);
    wm.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    View page = page(activity, 0);
    assertEquals(View.VISIBLE, shown(page, R.id.iv_paper));
    assertEquals(View.GONE, shown(page, R.id.ijkVideoView));

    confirmDelete(page);
    assertNull(WallpaperRecordManager.getInstance().getDeskPaper());
    assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
    for (int id : new int[] {R.id.ijkVideoView, R.id.iv_paper, R.id.btn_delete, R.id.tv_title}) {
      assertEquals(View.GONE, shown(page, id));
    }
  }

  @Test
  public void withNoRecordsBothTabsHideEverything() {
    MyWallPaperActivity activity = Robolectric.buildActivity(MyWallPaperActivity.class).setup().get();
    android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tabLayout);
    assertEquals("锁屏壁纸", tabs.getTabAt(0).getText());
    assertEquals("桌面壁纸", tabs.getTabAt(1).getText());
    for (int i = 0; i < 2; i++) {
      View page = page(activity, i);
      assertNotNull(page);
      for (int id : new int[] {R.id.ijkVideoView, R.id.iv_paper, R.id.btn_delete, R.id.tv_title}) {
        assertEquals(View.GONE, shown(page, id));
      }
    }
  }
}
