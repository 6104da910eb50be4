package com.privevia.wall_paper.customviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down asks for a refresh; scrolling down to
 * the last row asks for the next page, once until setRefreshing(false) reports the load done.
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private OnRefreshListener refreshListener;
    private boolean footerRefreshEnable = true;
    private boolean loadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && footerRefreshEnable && !loadingMore && refreshListener != null
                        && isLastRowShown()) {
                    loadingMore = true;
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    private boolean isLastRowShown() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return manager.findLastVisibleItemPosition() == manager.getItemCount() - 1;
    }

    public void setGridLayoutManager(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** false also ends a load of the next page, so the last row can ask for one again. */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            loadingMore = false;
        }
    }

    /** false stops loading more pages from the last row. */
    public void setFooterRefreshEnable(boolean enable) {
        this.footerRefreshEnable = enable;
    }
}
