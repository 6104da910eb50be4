package com.privevia.wall_paper.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaren.lib.view.LikeView;
import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.assemble.util.SpUtil;
import com.privevia.assemble.utils.FileUtil;
import com.privevia.biz_base.appconfig.AppConfigHelper;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.base.StoragePaths;
import com.privevia.wall_paper.business.home.pageskipping.MyDynamicActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyStaticActivity;
import com.privevia.wall_paper.business.mime.MyFavActivity;
import com.privevia.wall_paper.business.staticpaper.StaticPaperBrowserActivity;
import com.privevia.wall_paper.business.wallpaper.WallPaperBrowseActivity;
import com.privevia.wall_paper.cache.FavStaticWallObject;
import com.privevia.wall_paper.cache.FavWallObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * The video and static browsers: the page of the tapped wallpaper, the double tap favourite, the
 * vertical swipe, ad pages and back behind the exit reward video; the favourite screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsersTest {

  static WallPagerDO video(String name, boolean ad) {
    WallPagerDO item = new WallPagerDO();
    item.tag = name;
    item.view_video = "http://cdn.example/media/" + name + ".mp4";
    item.img = "http://cdn.example/media/" + name + ".png";
    item.is_ad = ad;
    return item;
  }

  static StaticPaperDO still(String name, boolean ad) {
    StaticPaperDO item = new StaticPaperDO();
    item.id = item.name = name;
    item.img_url = item.down_url = "http://cdn.example/media/" + name + ".png";
    item.is_ad = ad;
    return item;
  }

  /** Starts what the launch call started, and shows its first page. */
  static Activity open(Consumer<Activity> launch) {
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    launch.accept(from);
    Intent intent = shadowOf(from).getNextStartedActivity();
    Activity activity = Robolectric.buildActivity(browserOf(intent), intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> browserOf(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  static View page(Activity activity) {
    return ((RecyclerView) activity.findViewById(R.id.layout_recyclerview)).getChildAt(0);
  }

  /** Touches the page's content: a down and an up at each pair of heights. */
  static void touch(View page, float... ys) {
    View content = page.findViewById(R.id.rl_content);
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < ys.length; i++) {
      int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
      content.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, ys[i], 0));
    }
  }

  /** Double taps twice: the favourite comes and goes; a vertical swipe closes. */
  private static void favouriteAndSwipe(Activity activity, Callable<Boolean> saved) throws Exception {
    View page = page(activity);
    LikeView like = page.findViewById(R.id.checked_likeView);
    touch(page, 100, 100, 100, 100);
    assertTrue(like.isChecked() && saved.call());
    touch(page, 100, 100, 100, 100);
    assertFalse(like.isChecked() || saved.call());
    assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    touch(page, 600, 100);
    assertTrue(activity.isFinishing());
  }

  /** With the exit reward switch on, back closes once the reward video flow ends. */
  private static void backWaitsForTheAd(Activity activity) {
    SpUtil.put(AppConfigHelper.PREFS, "reward_video_browser_exit", "1");
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  private static void showsTheAd(Activity activity) {
    assertEquals(View.VISIBLE, page(activity).findViewById(R.id.fl_ad_layout).getVisibility());
    assertEquals(View.GONE, page(activity).findViewById(R.id.rl_content).getVisibility());
  }

  @Test
  public void videoBrowserPlaysTheCachedFileAndFavourites() throws Exception {
    ArrayList<WallPagerDO> list = new ArrayList<>(Arrays.asList(
        video("lake", false), video("hills", false), video("sea", true)));
    File cached = new File(StoragePaths.WALLPAPER_DIR, FileUtil.getFileNameFromUrl(list.get(1).view_video));
    cached.getParentFile().mkdirs();
    cached.createNewFile();
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()),
        new ShadowMediaPlayer.MediaInfo(10000, 0));
    List<ShadowMediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

    Activity browser = open(from -> WallPaperBrowseActivity.launch(from, list, list.get(1)));
    assertEquals("hills", ((TextView) page(browser).findViewById(R.id.tv_title)).getText().toString());
    ShadowMediaPlayer player = players.get(players.size() - 1);
    assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), player.getDataSource());
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    favouriteAndSwipe(browser, () -> FavWallObject.getFavWallObject().isFavorite(list.get(1)));

    browser = open(from -> WallPaperBrowseActivity.launch(from, list, list.get(2)));
    showsTheAd(browser);
    backWaitsForTheAd(browser);
  }

  @Test
  public void staticBrowserShowsThePaperAndFavourites() throws Exception {
    ArrayList<StaticPaperDO> list = new ArrayList<>(Arrays.asList(
        still("words", false), still("dawn", false), still("quiet", true)));
    Activity browser = open(from -> StaticPaperBrowserActivity.launch(from, list, list.get(1)));
    assertEquals("dawn", ((TextView) page(browser).findViewById(R.id.tv_title)).getText().toString());
    favouriteAndSwipe(browser, () -> FavStaticWallObject.getFavWallObject().isFavorite(list.get(1)));

    browser = open(from -> StaticPaperBrowserActivity.launch(from, list, list.get(2)));
    showsTheAd(browser);
    backWaitsForTheAd(browser);
  }

  /** The wallpapers shown in each grid of the screen, in view order. */
  private static List<String> shown(View view, List<String> names) {
    if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseRecyclerAdapter) {
      for (Object item : ((BaseRecyclerAdapter<?>) ((RecyclerView) view).getAdapter()).getData()) {
        names.add(item instanceof WallPagerDO ? ((WallPagerDO) item).tag : ((StaticPaperDO) item).name);
      }
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      shown(((ViewGroup) view).getChildAt(i), names);
    }
    return names;
  }

  private static String screen(Class<? extends Activity> type) {
    Activity activity = Robolectric.buildActivity(type).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return shown(activity.getWindow().getDecorView(), new ArrayList<>()).toString();
  }

  @Test
  public void favouriteScreensShowWhatTheBrowsersSaved() {
    ArrayList<WallPagerDO> videos = new ArrayList<>(Arrays.asList(video("lake", false), video("hills", false)));
    ArrayList<StaticPaperDO> stills = new ArrayList<>(Arrays.asList(still("words", false), still("dawn", false)));
    touch(page(open(from -> WallPaperBrowseActivity.launch(from, videos, videos.get(1)))), 100, 100, 100, 100);
    touch(page(open(from -> StaticPaperBrowserActivity.launch(from, stills, stills.get(1)))), 100, 100, 100, 100);

    assertEquals("[hills]", screen(MyDynamicActivity.class));
    assertEquals("[dawn]", screen(MyStaticActivity.class));
    assertEquals("[hills, dawn]", screen(MyFavActivity.class));
  }
}
