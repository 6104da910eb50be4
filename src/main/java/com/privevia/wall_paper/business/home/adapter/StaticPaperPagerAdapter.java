/*
 * Single-page pager adapter whose one page is a FavStaticPaperFragment, instantiated together with
 * the adapter.
 */
package com.privevia.wall_paper.business.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.wall_paper.business.staticpaper.fragment.FavStaticPaperFragment;

public class StaticPaperPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array length drives getCount, so the pager requests only position 0 and any other index
     * would throw.
     */
    private Fragment fragments[] = {new FavStaticPaperFragment()};

    public StaticPaperPagerAdapter(FragmentManager fm) {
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
