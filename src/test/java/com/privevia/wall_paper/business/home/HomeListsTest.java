package com.privevia.wall_paper.business.home;

import static org.junit.Assert.assertEquals;
import static com.privevia.testutil.Grids.names;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.testutil.RealTabHost;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.sort.MengchongListFragment;
import com.privevia.wall_paper.business.home.sort.WuyuStaticPaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Home's dynamic and static tabs list the stand-in's wallpapers page by page; a short screen, so
 * the first page reaches past it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h300dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeListsTest {

  private HomeActivity home;

  /** The grid of the tab's fragment: its RefreshRecyclerView's list, after the spinner. */
  private RecyclerView grid(Class<?> type) {
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(1);
      }
    }
    throw new AssertionError(type);
  }

  /** The wallpapers the browser gets from a tap on the first tile: the whole list, ads too. */
  private int browsed(RecyclerView grid) {
    grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_container).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    return intent.getParcelableArrayListExtra("extra_domain_list").size();
  }

  /**
   * The end of a pull: SwipeRefreshLayout's listener, which its spinner animation calls once
   * drawn (Robolectric draws no frames).
   */
  private static void pull(RecyclerView grid) throws Exception {
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.getParent())).onRefresh();
  }

  @Test
  public void tabsListPagesRefreshAndLoadMoreWithoutAds() throws Exception {
    StubServer.startAsProxy();
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    RecyclerView dynamic = grid(MengchongListFragment.class);
    RecyclerView still = grid(WuyuStaticPaper.class);
    Await.until(() -> names(dynamic).size() == 2 && names(still).size() == 1);
    assertEquals("[Cat, Dog]", names(dynamic).toString());
    assertEquals("[Words]", names(still).toString());

    // The next pages: the dynamic one holds only an ad, which stays out of the grid.
    dynamic.scrollBy(0, 10000);
    still.scrollBy(0, 10000);
    Await.until(() -> names(still).size() == 2);
    assertEquals("[Words, Dawn]", names(still).toString());
    assertEquals("[Cat, Dog]", names(dynamic).toString());
    dynamic.scrollBy(0, -10000);
    assertEquals(3, browsed(dynamic));

    pull(dynamic);
    pull(still);
    Await.until(() -> names(still).size() == 1 && browsed(dynamic) == 2);
    assertEquals("[Words]", names(still).toString());
  }
}
