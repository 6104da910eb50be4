package com.privevia.wall_paper.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.testutil.Grids;
import com.privevia.testutil.RealTabHost;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.pageskipping.DynamicSortActivity;
import com.privevia.wall_paper.business.home.pageskipping.StaticSortActivity;
import com.privevia.wall_paper.business.localpaper.LocalImageActivity;
import com.privevia.wall_paper.business.localpaper.MineLocalVideoActivity;
import com.privevia.wall_paper.business.staticpaper.fragment.FavStaticPaperFragment;
import com.privevia.wall_paper.business.wallpaper.dynamic.FavoriteWallpaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 分类 tab: each category opens its list from the stand-in, "#收藏" the favourites, and the
 * local entries their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CategoriesTest {

  private HomeActivity home;

  private Intent tap(View view) {
    view.performClick();
    return shadowOf(home).getNextStartedActivity();
  }

  /** Opens each category of the grid; the first is the favourites, the others list wallpapers. */
  private void openEach(RecyclerView grid, int count, Class<? extends FragmentActivity> screen, int content,
      Class<?> favourites)
      throws Exception {
    assertEquals(count, grid.getAdapter().getItemCount());
    for (int i = 0; i < count; i++) {
      View item = grid.findViewHolderForAdapterPosition(i).itemView;
      String tag = ((TextView) item.findViewById(R.id.tv_text)).getText().toString();
      Intent intent = tap(item.findViewById(R.id.rl_item));
      assertEquals(screen.getName(), intent.getComponent().getClassName());
      FragmentActivity sort = Robolectric.buildActivity(screen, intent).setup().get();
      assertEquals(tag, ((TextView) sort.findViewById(R.id.tv_title)).getText().toString());
      if (i == 0) {
        assertEquals("#收藏", tag);
        assertTrue(favourites.isInstance(sort.getSupportFragmentManager().findFragmentById(content)));
      } else {
        Await.until(() -> !Grids.names(sort.findViewById(content)).isEmpty());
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
    while (shadowOf(home).getNextStartedActivity() != null) {
      // The permission requests home made.
    }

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
