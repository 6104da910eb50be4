/*
 * Robolectric test of RefreshRecyclerView's load-more, run on a 3-column grid with rows 200 px
 * high and a listener that counts onLoadMore calls. Scrolls on the inner RecyclerView reach or
 * leave the last row. Reaching it again while a load is running adds no call. setRefreshing(false)
 * ends a load so the next reach counts, and setFooterRefreshEnable(false) stops further calls.
 */
package com.privevia.wall_paper.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Load more as the wallpaper grids use it: once per reach of the last row, again after the load
 * ends, never once the footer is disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RefreshRecyclerViewTest {

    /**
     * The adapter reads this count, and the test changes it to grow the list. 30 items over 3
     * columns is 10 rows.
     */
    private int count = 30;
    private int loadMores;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
            new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // -1 is MATCH_PARENT for the width, and each row is a fixed 200 px tall.
            tv.setLayoutParams(new RecyclerView.LayoutParams(-1, 200));
            return new RecyclerView.ViewHolder(tv) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    };

    @Test
    public void loadsMoreOnceEachTimeTheLastRowShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshRecyclerView view = new RefreshRecyclerView(activity);
        activity.setContentView(view);
        view.setGridLayoutManager(3);
        view.setAdapter(adapter);
        view.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMores++;
            }
        });
        // The inner list is taken as the view's last child.
        RecyclerView list = (RecyclerView) view.getChildAt(view.getChildCount() - 1);
        // The idle lets the first layout happen before any scroll.
        ShadowLooper.idleMainLooper();

        list.scrollBy(0, 100);
        assertEquals(0, loadMores);
        // 100000 px is far past the end. scrollBy stops at the last row, which triggers exactly
        // one load.
        list.scrollBy(0, 100000);
        assertEquals(1, loadMores);
        list.scrollBy(0, -300);
        // Leaving and returning to the last row while that load is unfinished gives no second
        // call.
        list.scrollBy(0, 300);
        assertEquals(1, loadMores);

        // Going to 60 items adds 10 rows, giving the list new room to scroll. setRefreshing(false)
        // then marks the load as over.
        count = 60;
        adapter.notifyDataSetChanged();
        view.setRefreshing(false);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 100000);
        assertEquals(2, loadMores);

        // With the footer disabled, a later return to the last row gives no call, even after
        // setRefreshing(false).
        view.setFooterRefreshEnable(false);
        view.setRefreshing(false);
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        assertEquals(2, loadMores);
    }
}
