/*
 * Drives the splash and home screens under Robolectric, with StubServer started as a proxy before
 * any activity is built. The first test follows the splash's queued intent into HomeActivity, then
 * checks the tab titles, the permission dialog, leaving on a second back press and the exit event.
 * The second reads each home page's list through grid(), pages and pulls it, and counts what
 * browsed() hands on; the third taps every category through openEach() and tap(). All helpers read
 * the field home, so each test assigns it before calling them.
 */
package com.privevia.wall_paper.business.home;

import static com.privevia.testutil.Grids.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevia.assemble.event.AdEvent;
import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.testutil.RealTabHost;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.pageskipping.DynamicSortActivity;
import com.privevia.wall_paper.business.home.pageskipping.StaticSortActivity;
import com.privevia.wall_paper.business.home.sort.MengchongListFragment;
import com.privevia.wall_paper.business.home.sort.WuyuStaticPaper;
import com.privevia.wall_paper.business.localpaper.LocalImageActivity;
import com.privevia.wall_paper.business.localpaper.MineLocalVideoActivity;
import com.privevia.wall_paper.business.staticpaper.fragment.FavStaticPaperFragment;
import com.privevia.wall_paper.business.wallpaper.dynamic.FavoriteWallpaperFragment;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The start: splash to home, its tabs, back twice to leave, the permission fix dialog and the exit
 * event; the wallpaper tabs' pages from the stand-in; the 分类 tab's categories and local entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeActivityTest {

    // Read by grid(), browsed() and tap(); the recreation step reassigns it, because the old
    // instance's fragments and started intents no longer apply.
    private HomeActivity home;

    @Test
    public void splashOpensHomeWithItsTabsBackAndExitEvent() throws Exception {
        StubServer.startAsProxy();
        // Runtime grants for the permissions listed; the overlay grant is not among them and stays
        // unset.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash does not start home at once, so this polls; peekNextStartedActivity leaves
        // the intent queued for the next line to take.
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building home from the splash's own intent keeps whatever extras the splash put in it.
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        FragmentTabHost tabs = home.findViewById(R.id.tabhost);
        String titles = "";
        // Each tab's tv_title text is joined with no separator, so the expected string is the
        // three titles in tab order.
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            titles += ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tv_title)).getText();
        }
        assertEquals("首页分类我的", titles);

        // The overlay grant is missing here: the dialog leads to the fix screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("请修复权限"));
        // The click's work runs through the main looper; idling it lets the fix screen's start be
        // recorded before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PermissionAccessActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast and leaves home running; the second one
        // finishes it.
        home.onBackPressed();
        assertEquals("在按一次退出App", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A second instance, since the first is already finishing; an AdEvent of another type must
        // leave it open, and only the exit type closes it.
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventBus.getDefault().post(new AdEvent("other"));
        assertFalse(other.isFinishing());
        EventBus.getDefault().post(new AdEvent("eventtype_exit_homeactivity"));
        assertTrue(other.isFinishing());
    }

    /** The grid of the home tab's page: its RefreshRecyclerView's list, beside the spinner. */
    private RecyclerView grid(Class<?> type) {
        // Walks the top-level fragments and each one's child fragments, returning the first page
        // of the given class.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    ViewGroup refresh = (ViewGroup) fragment.getView();
                    // The page root holds the list and the spinner; child 0 is taken if it is the
                    // RecyclerView, otherwise child 1.
                    return (RecyclerView) refresh.getChildAt(refresh.getChildAt(0) instanceof RecyclerView ? 0 : 1);
                }
            }
        }
        // No attached page of that class, for instance when its tab's fragments have not been
        // created.
        throw new AssertionError(type);
    }

    /** The wallpapers the browser gets from a tap on the first tile: the whole list, ads too. */
    private int browsed(RecyclerView grid) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so callers
        // scroll back to the top before this.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_container).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The extra carries the whole list, ad entries included, so the count can exceed the
        // grid's names.
        return intent.getParcelableArrayListExtra("extra_domain_list").size();
    }

    /**
     * The end of a pull: SwipeRefreshLayout's listener, which its spinner animation calls once
     * drawn (Robolectric draws no frames).
     */
    private static void pull(RecyclerView grid) throws Exception {
        // mListener is SwipeRefreshLayout's private listener field; calling it through reflection
        // stands in for the animation that never runs here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.getParent())).onRefresh();
    }

    /** A short screen, so the first page reaches past it. */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void tabsListPagesRefreshAndLoadMoreWithoutAds() throws Exception {
        StubServer.startAsProxy();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        RecyclerView dynamic = grid(MengchongListFragment.class);
        RecyclerView still = grid(WuyuStaticPaper.class);
        // Waits for both first pages: two dynamic names and one static.
        Await.until(() -> names(dynamic).size() == 2 && names(still).size() == 1);
        assertEquals("[Cat, Dog]", names(dynamic).toString());
        assertEquals("[Words]", names(still).toString());

        // The next pages: the dynamic one holds only an ad, which stays out of the grid.
        dynamic.scrollBy(0, 10000);
        // Scrolling far past the end makes each list load its next page; only the static grid
        // gains a name.
        still.scrollBy(0, 10000);
        Await.until(() -> names(still).size() == 2);
        assertEquals("[Words, Dawn]", names(still).toString());
        assertEquals("[Cat, Dog]", names(dynamic).toString());
        // Back to the top so tile 0 has a view holder; 3 = Cat, Dog and the ad from the second
        // page.
        dynamic.scrollBy(0, -10000);
        assertEquals(3, browsed(dynamic));

        // Another tab and back: the pages' views come again and keep what they hold.
        FragmentTabHost tabs = home.findViewById(R.id.tabhost);
        // Switching away and back rebuilds the pages' views; the sleep and idle let delayed posts
        // run before grid() looks the lists up again.
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Words, Dawn]", names(grid(WuyuStaticPaper.class)).toString());
        assertEquals(3, browsed(grid(MengchongListFragment.class)));

        // A pull reloads the first page only: the static grid drops to one name, and the dynamic
        // list to 2 entries, losing the ad.
        pull(dynamic);
        pull(still);
        Await.until(() -> names(still).size() == 1 && browsed(dynamic) == 2);
        assertEquals("[Words]", names(still).toString());

        // Recreated on another tab, e.g. on rotation: home's pages come back shown in its pager.
        tabs.setCurrentTab(1);
        // recreate() rebuilds the activity from saved state; home must point at the new instance
        // for grid() to read it.
        home = controller.recreate().get();
        ((FragmentTabHost) home.findViewById(R.id.tabhost)).setCurrentTab(0);
        Await.until(() -> names(grid(WuyuStaticPaper.class)).size() == 1);
        // isShown checks every parent's visibility too, so this fails if the restored pages end up
        // hidden.
        assertTrue(grid(WuyuStaticPaper.class).isShown());
    }

    // Clicks the view and returns the intent home recorded as started, or null if nothing started.
    private Intent tap(View view) {
        view.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens each category of the grid; the first is the favourites, the others list wallpapers. */
    private void openEach(RecyclerView grid, int count, Class<? extends FragmentActivity> screen, int content,
            Class<?> favourites)
            throws Exception {
        // The adapter must hold exactly count categories; each must also be laid out, or its view
        // holder is null.
        assertEquals(count, grid.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            String tag = ((TextView) item.findViewById(R.id.tv_text)).getText().toString();
            Intent intent = tap(item.findViewById(R.id.rl_item));
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            // The category screen is built from the tapped intent so its title can be compared
            // with the tapped tag.
            FragmentActivity sort = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals(tag, ((TextView) sort.findViewById(R.id.tv_title)).getText().toString());
            // Position 0 is the favourites entry, which shows a local fragment; every other
            // category waits until its list holds names.
            if (i == 0) {
                assertEquals("#收藏", tag);
                assertTrue(favourites.isInstance(sort.getSupportFragmentManager().findFragmentById(content)));
            } else {
                Await.until(() -> !names(sort.findViewById(content)).isEmpty());
            }
        }
    }

    @Test
    public void categoriesOpenTheirListsFavouritesAndLocalMedia() throws Exception {
        StubServer.startAsProxy();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent home has queued so far, such as its permission requests, so the next
        // tap() reads the category's own intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // The permission requests home made.
        }

        // 21 static and 9 dynamic categories, each with favourites at position 0.
        openEach(home.findViewById(R.id.recyclerview_static), 21, StaticSortActivity.class, R.id.fl_static,
                FavStaticPaperFragment.class);
        openEach(home.findViewById(R.id.recyclerview_dynamic), 9, DynamicSortActivity.class, R.id.fl_dynamic,
                FavoriteWallpaperFragment.class);
        assertEquals(LocalImageActivity.class.getName(),
                tap(home.findViewById(R.id.rl_local_image)).getComponent().getClassName());
        assertEquals(MineLocalVideoActivity.class.getName(),
                tap(home.findViewById(R.id.rl_local_video)).getComponent().getClassName());
    }
}
