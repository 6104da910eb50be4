/*
 * Hosts the favourites screen: a ViewPager backed by FavPagerAdapter, with a TabLayout tied to it
 * and labelled from the adapter's titles.
 */
package com.privevia.wall_paper.business.mime;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.wall_paper.R;

public class MyFavActivity extends BaseActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private FavPagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fav);
		setTitleText("我的收藏");
		initViews();
	}
	
	/** 初始化视图 */
	private void initViews(){
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.viewPager);
		pagerAdapter = new FavPagerAdapter(getSupportFragmentManager());
		// The adapter must be set before setupWithViewPager so the tabs are built from it.
		// bindTabTitles must run after that call, because it labels the tabs that
		// setupWithViewPager creates.
		viewPager.setAdapter(pagerAdapter);
		// 和刚才的viewpager建立关系
		tabLayout.setupWithViewPager(viewPager);
		// 刷新tab标题
		pagerAdapter.bindTabTitles(tabLayout);		
	}
}
