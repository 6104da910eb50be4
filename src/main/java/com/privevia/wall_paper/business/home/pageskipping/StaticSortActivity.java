/*
 * Shows one static wallpaper category, or the saved static favourites, in a single screen. launch
 * packs a URL pattern and a title into intent extras. onCreate keeps both in fields, shows the
 * title and picks the fragment type from the URL. It then places that fragment into the fl_static
 * container. The back arrow closes the screen.
 */
package com.privevia.wall_paper.business.home.pageskipping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.FragmentUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.staticpaper.fragment.FavStaticPaperFragment;
import com.privevia.wall_paper.business.staticpaper.fragment.StaticPaperFragment;

public class StaticSortActivity extends BaseActivity {

    /**
     * Declared as StaticPaperFragment, so it can hold either a FavStaticPaperFragment or a plain
     * category fragment.
     */
    private StaticPaperFragment contentFragment;

    /**
     * The extra keys written here must match the ones onCreate reads, or the screen opens with a
     * null title and URL.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, StaticSortActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_sort);
        // Must run before the title is set, because titleView is only assigned inside initViews.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("extra_url");
            this.title = intent.getStringExtra("extra_title");
            titleView.setText(this.title);
            // "fav" shows the saved favourites instead of a remote category
            if ("fav".equals(url)) {
                contentFragment = new FavStaticPaperFragment();
            } else {
                contentFragment = new StaticPaperFragment();
                // Callers such as SortFragment pass a pattern holding a %s placeholder, handed on
                // unchanged as the fragment's URL format.
                contentFragment.setUrlFormat(url);
            }
            // Passes a null tag, where DynamicSortActivity passes an empty string.
            FragmentUtil.showFragment(getSupportFragmentManager(), contentFragment, null, R.id.fl_static);
        } else {
            // Without an intent there is no category to show, so the screen closes at once.
            finish();
        }
    }

    private FrameLayout container;
    private TextView titleView;
    private ImageView backButton;

    private void initViews() {
        container = findViewById(R.id.fl_static);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
