/*
 * Pairs a wallpaper item with the pager view holder that shows it. The holder is held through a
 * WeakReference, so keeping this object does not keep the view alive after the pager lets it go.
 * Both fields are public and also have accessors.
 */
package com.privevia.wall_paper.business.wallpaper.holder;

import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.business.wallpaper.adapter.DetailPagerAdapter;

import java.lang.ref.WeakReference;

public class WallpaperHolder {

    public WeakReference<DetailPagerAdapter.DetailHolder> holderRef;
    public WallPagerDO wallPager;

    public WeakReference<DetailPagerAdapter.DetailHolder> getHolderRef() {
        return holderRef;
    }

    public void setHolderRef(WeakReference<DetailPagerAdapter.DetailHolder> holderRef) {
        this.holderRef = holderRef;
    }

    public WallPagerDO getWallPager() {
        return wallPager;
    }

    public void setWallPager(WallPagerDO wallPager) {
        this.wallPager = wallPager;
    }

}
