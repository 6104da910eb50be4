/*
 * Supplies the lock-screen and desktop wallpaper pages as two fragments created once and returned
 * by index. It labels the existing TabLayout tabs from the titles array in the same order.
 */
package com.privevia.wall_paper.business.mime;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class WallPaperPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public String[] titles = { "锁屏壁纸", "桌面壁纸"};
	
	public WallPaperPagerAdapter(FragmentManager fm) {
		super(fm);
		// The order here must match titles: index 0 is the lock-screen page and index 1 the
		// desktop page.
		fragments = new Fragment[] { new LockScreenFragment(), new DeskPaperFragment()};
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int position) {

		return fragments[position];
	}
	
	/**绑定标题*/
	public void bindTabTitles(TabLayout tabLayout){
		for (int i = 0; i < titles.length; i++) {
			TabLayout.Tab tab= tabLayout.getTabAt(i);
			tab.setText(titles[i]);
		}
	}
}
