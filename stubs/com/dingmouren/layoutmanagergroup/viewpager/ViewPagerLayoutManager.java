// Stand-in for ViewPagerLayoutManager of the com.dingmouren layout-manager library (not on the
// Maven registry): a LinearLayoutManager that snaps one page at a time with PagerSnapHelper.
package com.dingmouren.layoutmanagergroup.viewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows one full-size page at a time and reports page changes to an {@link OnViewPagerListener}.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager
        implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /** Sign of the last scroll: positive when moving to later pages. */
    private int lastScroll;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (listener != null && getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            listener.onPageRelease(lastScroll >= 0, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View page = snapHelper.findSnapView(this);
            if (page != null) {
                int position = getPosition(page);
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScroll = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScroll = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
