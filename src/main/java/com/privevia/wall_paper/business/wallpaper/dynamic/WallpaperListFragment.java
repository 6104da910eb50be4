/*
 * Shows one paged list of wallpapers in a three-column pull-to-refresh grid, fetching each page
 * from a URL built from urlFormat and the page number. Pull-to-refresh resets to page 1 and
 * load-more moves to the next page. onDataLoaded replaces the list for page 1 and appends for
 * later pages, and showWallpapers gives the adapter only the non-ad entries. The root view is
 * inflated once and kept, so the grid and loaded data survive view recreation.
 */
package com.privevia.wall_paper.business.wallpaper.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.advertisement.api.AdControlPrefs;
import com.privevia.assemble.util.Logger;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.WallPaperApi;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.business.wallpaper.WallPaperBrowseActivity;
import com.privevia.wall_paper.business.wallpaper.adapter.WallpaperGridAdapter;
import com.privevia.wall_paper.customviews.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class WallpaperListFragment extends Fragment {

    protected RefreshRecyclerView recyclerView;
    protected WallpaperGridAdapter adapter;

    /**
     * Holds every loaded entry, ads included; the adapter only receives a filtered copy.
     */
    protected List<WallPagerDO> wallpapers = new ArrayList<>();

    private String urlFormat; // 下载链接
    /**
     * Starts at 1, so the first fetch from onViewCreated loads the first page and load more
     * appends the pages after it.
     */
    private int pageIndex = 1; // 待加载的下一页页码

    private View rootView;

    public WallpaperListFragment() {
        // Required empty public constructor
    }

    /**
     * 设置下载链接
     * @param url
     */
    public void setUrlFormat(String url){
        // Must be a format string with one placeholder that receives the page number, set before
        // onViewCreated triggers the first fetch, because String.format throws
        // NullPointerException on a null format.
        this.urlFormat = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating once keeps the same RecyclerView, adapter and listeners when the view is
        // recreated, so initViews runs once per fragment instance.
        if(null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_pager, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * 跳转到该页面时允许请求数据
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached rootView keeps the pages loaded so far; fetching the current page again
        // would append it twice, so only an empty list is fetched.
        if (wallpapers.isEmpty()) {
            fetchData();
        }
    }

    /**
     * 列表相关
     */
    private void initViews() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.layout_refresh_recyclerview);
        adapter = new WallpaperGridAdapter(getContext());
        adapter.setOnItemClickListener(new WallpaperGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, WallPagerDO wallPager) {
                // With ad control open, the browser gets the full list including ad entries;
                // otherwise it gets the adapter's filtered list, which matches the grid positions.
                if(AdControlPrefs.isAdControlOpen()) {
                    WallPaperBrowseActivity.launch(getContext(), wallpapers, wallPager);
                }else {
                    WallPaperBrowseActivity.launch(getContext(), adapter.getData(), wallPager);
                }
            }
        });
        recyclerView.setGridLayoutManager(3);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, so onDataLoaded replaces the list instead
                // of appending.
                pageIndex = 1;
                fetchData();
            }

            @Override
            public void onLoadMore() {
                // The index is advanced before the request, so onDataLoaded sees a value above 1
                // and appends.
                pageIndex++;
                fetchData();
            }
        });
    }

    /**
     * 获取数据
     */
    protected void fetchData(){
        Logger.debug("fetchData pageIndex:"+pageIndex);
        String url = String.format(urlFormat, pageIndex);
        Logger.debug("fetchData url:"+url);
        new WallPaperApi().fetchVideoWallPapers(url, new WallPaperApi.WallPaperCallback<WallPagerDO>() {
            @Override
            public void onSuccess(List<WallPagerDO> models) {
                // The indicator is cleared on both outcomes, so a failed request does not leave
                // the spinner running.
                recyclerView.setRefreshing(false);
                WallpaperListFragment.this.onDataLoaded(models);
            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
            }
        });
    }

    /**
     * 数据成功返回
     * @param newWallpapers
     */
    protected void onDataLoaded(List<WallPagerDO> newWallpapers){
        // For example, with 20 entries loaded and pageIndex 2, 20 new entries make 40; with
        // pageIndex 1, the list becomes the newly returned one.
        if (pageIndex == 1) {
            wallpapers.clear();
            wallpapers = newWallpapers;
        } else {
            wallpapers.addAll(newWallpapers);
        }
        showWallpapers(wallpapers);
    }


    /**
     * 更新列表视图
     */
    protected void showWallpapers(List<WallPagerDO> list) {
        // A new list is built on each call, so the adapter never holds the same list object as
        // wallpapers.
        List<WallPagerDO> adapterList = new ArrayList<>();
        for(WallPagerDO wallPagerDO : list){
            if(wallPagerDO.is_ad == false){
                adapterList.add(wallPagerDO);
            }
        }

        adapter.setData(adapterList);
    }

}
