/*
 * Opens a screen titled "动态收藏" (dynamic favourites) whose swipeable pages come from
 * WallpaperPagerAdapter; the back arrow finishes it, and launch needs no extras.
 */
package com.privevia.wall_paper.business.home.pageskipping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.adapter.WallpaperPagerAdapter;

public class MyDynamicActivity extends BaseActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyDynamicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        // setTitleText is inherited from BaseActivity and is called after the layout is set.
        setTitleText("动态收藏");
        initViews();
    }

    private ViewPager viewPager;
    private WallpaperPagerAdapter pagerAdapter;
    private ImageView backButton;

    /**
     * Looks up views from activity_my_dynamic, so it must run after setContentView.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        // The adapter receives the activity's fragment manager, which then hosts each page
        // fragment.
        pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }
}
