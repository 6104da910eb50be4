/*
 * Single-page pager adapter whose one page is a FavoriteWallpaperFragment, instantiated when the
 * adapter is built.
 */
package com.privevia.wall_paper.business.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.wall_paper.business.wallpaper.dynamic.FavoriteWallpaperFragment;

public class WallpaperPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this array's length of 1, so only position 0 is valid and any other index
     * throws.
     */
    private Fragment fragments[] = {new FavoriteWallpaperFragment()};

    public WallpaperPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
