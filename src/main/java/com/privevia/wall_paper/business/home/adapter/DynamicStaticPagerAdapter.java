/*
 * Pages the home tab between two wallpaper list fragments and labels the tabs itself, because it
 * does not override getPageTitle.
 */
package com.privevia.wall_paper.business.home.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.wall_paper.business.home.sort.MengchongListFragment;
import com.privevia.wall_paper.business.home.sort.WuyuStaticPaper;

public class DynamicStaticPagerAdapter extends FragmentPagerAdapter {
    public String[] titles = {"动态壁纸", "静态壁纸"};
    /**
     * Both fragments are created once with the adapter, and getItem returns these same instances;
     * index i pairs with titles[i].
     */
    private Fragment fragments[] = {new MengchongListFragment(), new WuyuStaticPaper()};

    public DynamicStaticPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Call after tabLayout has been filled from this adapter, because getTabAt returns null for a
     * tab that does not exist.
     */
    public void setupTabTitles(TabLayout tabLayout) {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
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
