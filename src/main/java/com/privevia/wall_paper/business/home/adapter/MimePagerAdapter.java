/*
 * Single-page pager adapter that serves one DeskPaperFragment, built when the adapter is
 * constructed.
 */
package com.privevia.wall_paper.business.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.wall_paper.business.mime.DeskPaperFragment;

public class MimePagerAdapter extends FragmentPagerAdapter {
    /**
     * With one entry, only position 0 is valid; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private Fragment fragments[] = {new DeskPaperFragment()};

    public MimePagerAdapter(FragmentManager fm) {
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
