package com.privevia.wall_paper.business.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ProgressBar;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.base.StoragePaths;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.business.wallpaper.service.VideoWallpaperService;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Setting a video or a static wallpaper as desktop or lock screen, downloading it from the server
 * stand-in unless it is cached or local.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SetWallPaperDialogActivityTest {

  @Before
  public void setUp() throws Exception {
    // The manager keeps the database of the application it was first made in.
    Field f = WallpaperRecordManager.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    StubServer.startAsProxy();
  }

  private static SetWallPaperDialogActivity open(Parcelable paper) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWallPaperDialogActivity.class)
        .putExtra("extra_wallpaperdo", paper);
    return Robolectric.buildActivity(SetWallPaperDialogActivity.class, intent).setup().get();
  }

  private static StaticPaperDO image(String url) {
    StaticPaperDO paper = new StaticPaperDO();
    paper.name = "Picture";
    paper.down_url = url;
    return paper;
  }

  private static File uncached(String name) {
    File file = new File(StoragePaths.WALLPAPER_DIR, name);
    file.delete();
    return file;
  }

  private static int progress(Activity a, int button) {
    return ((ProgressBar) a.findViewById(button).findViewById(R.id.progressBar)).getProgress();
  }

  private static String shownMessage() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
  }

  private static WallpaperRecord record(String paperType) {
    return "type_desk_paper".equals(paperType) ? WallpaperRecordManager.getInstance().getDeskPaper()
        : WallpaperRecordManager.getInstance().getScreenPaper();
  }

  @Test
  public void staticDesktopDownloadsSetsTheSystemWallpaperAndACachedFileIsUsedAsItIs()
      throws Exception {
    File file = uncached("lake.png");
    SetWallPaperDialogActivity activity = open(image("http://cdn.example/media/lake.png"));
    activity.findViewById(R.id.btn_set_desktop).performClick();
    Await.until(() -> shownMessage() != null);

    assertEquals("设置壁纸成功", shownMessage());
    assertTrue(file.length() > 0);
    assertEquals(100, progress(activity, R.id.btn_set_desktop));
    assertEquals(0, progress(activity, R.id.btn_set_screenlock));
    WallpaperRecord desk = record("type_desk_paper");
    assertEquals(file.getAbsolutePath(), desk.filePath);
    assertEquals("1", desk.fileType);
    assertEquals("Picture", desk.title);
    assertNotNull(shadowOf(WallpaperManager.getInstance(activity))
        .getBitmap(WallpaperManager.FLAG_SYSTEM));
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());

    // The server has no such file: only the cached copy can make this succeed.
    File offline = uncached("offline.png");
    try (FileOutputStream out = new FileOutputStream(offline)) {
      out.write(1);
    }
    activity = open(image("http://cdn.example/media/offline.png"));
    activity.findViewById(R.id.btn_set_screenlock).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("设置壁纸成功", shownMessage());
    assertEquals(offline.getAbsolutePath(), record("type_screen_paper").filePath);
    assertEquals(file.getAbsolutePath(), record("type_desk_paper").filePath);
  }

  @Test
  public void videoDesktopOpensTheLivePickerAndIgnoresCloseWhileDownloading() throws Exception {
    File file = uncached("hills.mp4");
    WallPagerDO video = new WallPagerDO();
    video.tag = "Hills";
    video.view_video = "http://cdn.example/media/hills.mp4";
    SetWallPaperDialogActivity activity = open(video);
    activity.findViewById(R.id.btn_set_desktop).performClick();
    // Run only the first answer of the download: part of the file has come.
    while (shadowOf(Looper.getMainLooper()).isIdle()) {
      Thread.sleep(5);
    }
    shadowOf(Looper.getMainLooper()).runOneTask();
    int part = progress(activity, R.id.btn_set_desktop);
    assertTrue(part > 0 && part < 100);
    activity.onBackPressed();
    activity.findViewById(R.id.iv_close).performClick();
    assertFalse(activity.isFinishing());

    Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent picker = shadowOf(activity).getNextStartedActivity();
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
    assertEquals(new ComponentName(activity, VideoWallpaperService.class),
        picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    assertEquals(20000, file.length());
    assertEquals("2", record("type_desk_paper").fileType);
    assertEquals(file.getAbsolutePath(), record("type_desk_paper").filePath);
    assertEquals(null, shownMessage());
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
    assertEquals("设置壁纸成功", shownMessage());

    // A local video is used where it is; the lock screen is only recorded.
    File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.mp4");
    local.createNewFile();
    video.view_video = local.getAbsolutePath();
    SetWallPaperDialogActivity lock = open(video);
    lock.findViewById(R.id.btn_set_screenlock).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("设置壁纸成功", shownMessage());
    assertEquals(local.getAbsolutePath(), record("type_screen_paper").filePath);
    assertEquals(null, shadowOf(lock).getNextStartedActivity());
    assertEquals(file.getAbsolutePath(), record("type_desk_paper").filePath);
  }

  @Test
  public void aFailedDownloadOffersARetryThatTriesAgain() throws Exception {
    File file = uncached("late.png");
    SetWallPaperDialogActivity activity = open(image("http://cdn.example/media/late.png"));
    activity.findViewById(R.id.btn_set_screenlock).performClick();
    Await.until(() -> shownMessage() != null);
    assertEquals("壁纸下载失败，请检查网络后重试", shownMessage());
    assertFalse(file.exists());

    StubServer.startAsProxy().catalogue().getJSONObject("media")
        .put("cdn.example/media/late.png", "#123456");
    Thread.sleep(1000);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Await.until(() -> "设置壁纸成功".equals(shownMessage()));
    assertEquals(file.getAbsolutePath(), record("type_screen_paper").filePath);
  }
}
