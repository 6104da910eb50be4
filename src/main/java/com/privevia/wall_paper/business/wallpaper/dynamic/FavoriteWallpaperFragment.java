/*
 * Shows the user's saved wallpapers from the local favorites cache instead of paged network
 * results, with load-more turned off and a reload each time the page becomes visible.
 */
package com.privevia.wall_paper.business.wallpaper.dynamic;

import android.os.Bundle;
import android.view.View;

import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.cache.FavWallObject;

import java.util.List;

/**
 * 收藏页面
 */
public class FavoriteWallpaperFragment extends WallpaperListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 收藏页面不允许上拉加载更多
        recyclerView.setFooterRefreshEnable(false);
    }

    /**
     * 读取用户收藏数据
     */
    @Override
    protected void fetchData() {
        // Read synchronously, so the refresh indicator is cleared right after the list is shown;
        // the parent's onViewCreated also ends up here when the list is empty.
        List<WallPagerDO> fav = FavWallObject.getFavWallObject().getList();
        wallpapers.clear();
        wallpapers = fav;
        showWallpapers(fav);
        recyclerView.setRefreshing(false);
    }

    /**
     * 监听页面显示
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 只有列表初始化完成才能刷新
        if(isVisibleToUser && null != adapter){
            // The adapter is created together with the view, so becoming visible before that skips
            // the reload and the first load comes from onViewCreated.
            fetchData();
        }
    }
}
