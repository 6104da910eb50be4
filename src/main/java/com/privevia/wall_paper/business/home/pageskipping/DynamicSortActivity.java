/*
 * Shows one dynamic wallpaper category, or the saved favourites, in a single screen. The caller
 * passes a URL pattern and a title through launch as intent extras. onCreate reads them back, puts
 * the title in the header and picks the list fragment from the URL. It then places that fragment
 * into the fl_dynamic container. The back arrow closes the screen.
 */
package com.privevia.wall_paper.business.home.pageskipping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.FragmentUtil;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.wallpaper.dynamic.FavoriteWallpaperFragment;
import com.privevia.wall_paper.business.wallpaper.dynamic.WallpaperListFragment;

public class DynamicSortActivity extends BaseActivity {

    /**
     * Declared as WallpaperListFragment, so it can hold either a FavoriteWallpaperFragment or a
     * plain list fragment.
     */
    WallpaperListFragment contentFragment;

    /**
     * The extra keys written here must match the ones onCreate reads, or the screen opens with a
     * null title and URL.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, DynamicSortActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_sort);
        // Must run before the title is set, because titleView is only assigned inside initViews.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("extra_title");
            titleView.setText(title);
            String url = intent.getStringExtra("extra_url");
            // "fav" shows the saved favourites instead of a remote category
            if ("fav".equals(url)) {
                contentFragment = new FavoriteWallpaperFragment();
            } else {
                contentFragment = new WallpaperListFragment();
                // Callers such as SortFragment pass a pattern holding a %s placeholder, handed on
                // unchanged as the fragment's URL format.
                contentFragment.setUrlFormat(url);
            }
            FragmentUtil.showFragment(getSupportFragmentManager(), contentFragment, "", R.id.fl_dynamic);
        } else {
            // Without an intent there is no category to show, so the screen closes at once.
            finish();
        }
    }

    private TextView titleView;
    private ImageView backButton;

    private void initViews() {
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
