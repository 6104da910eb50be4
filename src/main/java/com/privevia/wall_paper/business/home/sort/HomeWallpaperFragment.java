/*
 * Home tab content: a ViewPager of dynamic and static wallpaper lists with a TabLayout above it,
 * built once and then reused.
 */
package com.privevia.wall_paper.business.home.sort;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.adapter.DynamicStaticPagerAdapter;

/**
 * @desc 首页
 */
public class HomeWallpaperFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DynamicStaticPagerAdapter pagerAdapter;
    private View rootView;

    public HomeWallpaperFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the tab host asks for the view again, the same
        // pager and adapter come back instead of being rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_wrap, container, false);
            initViews();
        }
        return rootView;
    }


    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new DynamicStaticPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // This must follow setupWithViewPager, which builds the tabs from the adapter's page
        // titles; those are null here and would leave the tabs unlabeled.
        pagerAdapter.setupTabTitles(tabLayout);
    }
}
