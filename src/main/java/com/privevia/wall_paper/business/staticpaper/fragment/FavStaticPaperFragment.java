package com.privevia.wall_paper.business.staticpaper.fragment;

import android.os.Bundle;
import android.view.View;

import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.cache.FavStaticWallObject;

import java.util.List;

/**
 * The saved favourite static wallpapers, read whole from the cache; no paging.
 */
public class FavStaticPaperFragment extends StaticPaperFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setFooterRefreshEnable(false);
    }

    @Override
    protected void fetchData() {
        List<StaticPaperDO> fav = FavStaticWallObject.getFavStaticWallObject().getList();
        papers = fav;
        showPapers(fav);
        recyclerView.setRefreshing(false);
    }

    /**
     * Reloads the favourites each time the page becomes visible, once the list is set up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && null != adapter) {
            fetchData();
        }
    }
}
