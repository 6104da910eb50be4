/*
 * Opens the video and static wallpaper browsers from a plain activity with a three-item list built
 * from JSON, and checks the page the tapped item lands on. It also checks the favourite set by a
 * double tap, the swipe that closes the browser, and the ad page. open captures the intent a
 * launch call fired, builds that activity and idles the main looper. Favourites are checked by
 * building the favourite screens afresh and reading their grid names with Grids. For the video
 * browser, an empty file is put where the cached video is looked up and is given media info so the
 * player can start.
 */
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaren.lib.view.LikeView;
import com.privevia.assemble.util.SpUtil;
import com.privevia.assemble.utils.FileUtil;
import com.privevia.biz_base.appconfig.AppConfigHelper;
import com.privevia.testutil.Grids;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.base.StoragePaths;
import com.privevia.wall_paper.business.home.pageskipping.MyDynamicActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyStaticActivity;
import com.privevia.wall_paper.business.mime.MyFavActivity;
import com.privevia.wall_paper.business.staticpaper.StaticPaperBrowserActivity;
import com.privevia.wall_paper.business.wallpaper.WallPaperBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The video and static browsers: the page of the tapped wallpaper, the double tap favourite, the
 * vertical swipe, ad pages and back behind the exit reward video; the favourite screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsersTest {

    /** Wallpapers of the type from JSON; the third is an ad. */
    static <T> ArrayList<T> list(Class<T> type, String json) {
        // Single quotes become double quotes so the JSON fits in Java strings, and the keys stay
        // unquoted for fastjson; the result is copied into an ArrayList.
        return new ArrayList<>(JSON.parseArray(json.replace('\'', '"'), type));
    }

    /** Starts what the launch call started, on its first page. */
    @SuppressWarnings("unchecked")
    static Activity open(Consumer<Activity> launch) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(from);
        // The launch call only records the intent on the shadow, so the activity is rebuilt here
        // from the component class name with the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        // Idles so that work posted during setup runs before the first page is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(Activity activity) {
        // The pager's first child is taken as the page on screen.
        return ((RecyclerView) activity.findViewById(R.id.layout_recyclerview)).getChildAt(0);
    }

    static String title(Activity activity) {
        return ((TextView) page(activity).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Touches the page's content: a down and an up at each pair of heights. */
    static void touch(View page, float... ys) {
        // Even indexes are downs and odd ones are ups, all at x 50 with one shared time stamp;
        // four equal heights make two taps in a row.
        View content = page.findViewById(R.id.rl_content);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            content.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, ys[i], 0));
        }
    }

    /**
     * Double taps twice: the favourite comes, shows on the favourite screens, and goes; a vertical
     * swipe closes.
     */
    private static void favouriteAndSwipe(Activity activity, String shown,
            Class<? extends Activity> favourites) {
        View page = page(activity);
        LikeView like = page.findViewById(R.id.checked_likeView);
        // The first double tap sets the favourite, which then appears on both the type's favourite
        // screen and MyFavActivity.
        touch(page, 100, 100, 100, 100);
        assertTrue(like.isChecked());
        assertEquals(shown, screen(favourites));
        assertEquals(shown, screen(MyFavActivity.class));
        // A second double tap clears it, empties MyFavActivity and shows a toast.
        touch(page, 100, 100, 100, 100);
        assertFalse(like.isChecked());
        assertEquals("[]", screen(MyFavActivity.class));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // A down at 600 and an up at 100 is a 500-pixel vertical move, which finishes the browser.
        touch(page, 600, 100);
        assertTrue(activity.isFinishing());
    }

    /** An ad page shows the ad; with the exit reward switch on, back closes once the ad ends. */
    private static void adPageAndBack(Activity activity) {
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.fl_ad_layout).getVisibility());
        assertEquals(View.GONE, page(activity).findViewById(R.id.rl_content).getVisibility());
        // With reward_video_browser_exit set to 1, back does not close the browser at once; the
        // close waits for a posted answer that idling the looper delivers.
        SpUtil.put(AppConfigHelper.PREFS, "reward_video_browser_exit", "1");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoBrowserPlaysTheCachedFileAndFavourites() throws Exception {
        ArrayList<WallPagerDO> list = list(WallPagerDO.class,
                "[{tag:'lake',view_video:'http://cdn.example/media/lake.mp4'},"
                + "{tag:'hills',view_video:'http://cdn.example/media/hills.mp4',img:'x'},{view_video:'x',is_ad:true}]");
        // The file name comes from the tapped item's url, so the browser finds this file and plays
        // the local path instead of the url.
        File cached = new File(StoragePaths.WALLPAPER_DIR, FileUtil.getFileNameFromUrl(list.get(1).view_video));
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // Gives the empty file a 10000 ms duration so the media player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected; the last one is taken as the browser's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Tapping the second item opens the browser on its page, titled hills.
        Activity browser = open(from -> WallPaperBrowseActivity.launch(from, list, list.get(1)));
        assertEquals("hills", title(browser));
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        favouriteAndSwipe(browser, "[hills]", MyDynamicActivity.class);

        // The third item has is_ad true, so its page shows the ad layout and hides the content.
        browser = open(from -> WallPaperBrowseActivity.launch(from, list, list.get(2)));
        adPageAndBack(browser);
    }

    @Test
    public void staticBrowserShowsThePaperAndFavourites() throws Exception {
        ArrayList<StaticPaperDO> list = list(StaticPaperDO.class,
                "[{name:'words',down_url:'w'},{name:'dawn',down_url:'d'},{down_url:'q',is_ad:true}]");
        Activity browser = open(from -> StaticPaperBrowserActivity.launch(from, list, list.get(1)));
        assertEquals("dawn", title(browser));
        favouriteAndSwipe(browser, "[dawn]", MyStaticActivity.class);

        browser = open(from -> StaticPaperBrowserActivity.launch(from, list, list.get(2)));
        adPageAndBack(browser);
    }

    private static String screen(Class<? extends Activity> type) {
        // A freshly built screen reads the favourites as they are at this moment.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return Grids.names(activity.getWindow().getDecorView()).toString();
    }
}
