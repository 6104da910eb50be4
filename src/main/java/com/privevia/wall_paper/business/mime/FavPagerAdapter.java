/*
 * Supplies the two favourites tabs as fixed fragments created once in the constructor; getItem
 * returns the same instance every time. bindTabTitles labels the tabs from the titles array in the
 * same index order.
 */
package com.privevia.wall_paper.business.mime;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privevia.wall_paper.business.staticpaper.fragment.FavStaticPaperFragment;
import com.privevia.wall_paper.business.wallpaper.dynamic.FavoriteWallpaperFragment;

public class FavPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public String[] titles = { "动态壁纸", "静态壁纸"};
	
	public FavPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new Fragment[] { new FavoriteWallpaperFragment(), new FavStaticPaperFragment()};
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
		// Precondition: the TabLayout must already hold at least titles.length tabs, because
		// getTabAt returns null for a missing index.
		for (int i = 0; i < titles.length; i++) {
			TabLayout.Tab tab= tabLayout.getTabAt(i);
			tab.setText(titles[i]);
		}
	}
}
