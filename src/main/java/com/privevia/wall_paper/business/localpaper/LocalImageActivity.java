/*
 * Hosts the local image grid. start opens this screen with no extras, and onCreate puts a
 * LocalImageFragment into the fl_local_image container, which loads the images itself.
 */
package com.privevia.wall_paper.business.localpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.FragmentUtil;
import com.privevia.wall_paper.R;

public class LocalImageActivity extends BaseActivity {


    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalImageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_image);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            LocalImageFragment localImageFragment = new LocalImageFragment();
            // The fragment gets an empty tag, and FragmentUtil receives the container id where it
            // should appear.
            FragmentUtil.addFragment(getSupportFragmentManager(), localImageFragment, "", R.id.fl_local_image);
        }
    }
}
