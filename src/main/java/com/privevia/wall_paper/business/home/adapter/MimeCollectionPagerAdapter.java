/*
 * Single-page pager adapter whose only page is a LockScreenFragment created together with the
 * adapter.
 */
package com.privevia.wall_paper.business.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.wall_paper.business.mime.LockScreenFragment;

public class MimeCollectionPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount is 1, so the pager asks only for position 0; any other position would throw.
     */
    private Fragment fragments[] = {new LockScreenFragment()};
    public MimeCollectionPagerAdapter(FragmentManager fm) {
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
