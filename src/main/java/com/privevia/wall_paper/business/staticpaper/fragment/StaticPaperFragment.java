package com.privevia.wall_paper.business.staticpaper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.advertisement.api.AdControlPrefs;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.WallPaperApi;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.business.staticpaper.StaticPaperBrowserActivity;
import com.privevia.wall_paper.business.staticpaper.adapter.WallpaperGridAdapter;
import com.privevia.wall_paper.customviews.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pulled and paged grid of static wallpapers from one list URL; a tap opens the browser.
 */
public class StaticPaperFragment extends Fragment {

    protected RefreshRecyclerView recyclerView;
    protected WallpaperGridAdapter adapter;

    protected List<StaticPaperDO> papers = new ArrayList<>();

    private String urlFormat;
    /** The next page to load; 1 replaces the list, later pages append. */
    private int pageIndex = 1;

    private View rootView;

    /**
     * The list URL with one %s for the page number.
     */
    public void setUrlFormat(String url) {
        this.urlFormat = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_pager, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached rootView keeps the pages loaded so far; only an empty list is fetched.
        if (papers.isEmpty()) {
            fetchData();
        }
    }

    private void initViews() {
        recyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.layout_refresh_recyclerview);
        adapter = new WallpaperGridAdapter(getContext());
        adapter.setOnItemClickListener(new WallpaperGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, StaticPaperDO staticPaperDO) {
                // With ad control on, the browser gets the full list including ad entries.
                if (AdControlPrefs.isAdControlOpen()) {
                    StaticPaperBrowserActivity.launch(getContext(), papers, staticPaperDO);
                } else {
                    StaticPaperBrowserActivity.launch(getContext(), adapter.getData(), staticPaperDO);
                }
            }
        });
        recyclerView.setGridLayoutManager(3);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                fetchData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                fetchData();
            }
        });
    }

    protected void fetchData() {
        String url = String.format(urlFormat, pageIndex);
        new WallPaperApi().fetchStaticWallPapers(url, new WallPaperApi.WallPaperCallback<StaticPaperDO>() {
            @Override
            public void onSuccess(List<StaticPaperDO> list) {
                recyclerView.setRefreshing(false);
                onDataLoaded(list);
            }

            @Override
            public void onFailure() {
                recyclerView.setRefreshing(false);
            }
        });
    }

    protected void onDataLoaded(List<StaticPaperDO> newPapers) {
        if (pageIndex == 1) {
            papers = newPapers;
        } else {
            papers.addAll(newPapers);
        }
        showPapers(papers);
    }

    /**
     * Entries marked is_ad stay in papers but are left out of the grid.
     */
    protected void showPapers(List<StaticPaperDO> list) {
        List<StaticPaperDO> adapterList = new ArrayList<>();
        for (StaticPaperDO paper : list) {
            if (!paper.is_ad) {
                adapterList.add(paper);
            }
        }
        adapter.setData(adapterList);
    }
}
