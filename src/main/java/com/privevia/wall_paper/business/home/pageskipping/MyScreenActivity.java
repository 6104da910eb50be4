/*
 * Opens a screen of swipeable pages built by MimeCollectionPagerAdapter, with a back arrow that
 * finishes the activity; launch needs no extras.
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
import com.privevia.wall_paper.business.home.adapter.MimeCollectionPagerAdapter;

public class MyScreenActivity extends BaseActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyScreenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_screenpaper);
        initViews();
    }

    private ImageView backButton;

    private ViewPager viewPager;
    private MimeCollectionPagerAdapter pagerAdapter;

    /**
     * Looks up views from activity_my_screenpaper, so it must run after setContentView.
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
        // The adapter is given the activity's fragment manager, which then hosts the page
        // fragments.
        pagerAdapter = new MimeCollectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }
}
