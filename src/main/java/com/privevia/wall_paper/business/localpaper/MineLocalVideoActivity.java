/*
 * Hosts the local video grid. start opens this screen with no extras, and onCreate puts a
 * LocalVideoFragment into fl_local_video on first creation; the fragment queries the videos
 * itself.
 */
package com.privevia.wall_paper.business.localpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.FragmentUtil;
import com.privevia.wall_paper.R;

public class MineLocalVideoActivity extends BaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, MineLocalVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mime_local);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            LocalVideoFragment localVideoFragment = new LocalVideoFragment();
            // The fragment gets an empty tag, and FragmentUtil receives the container id where it
            // should appear.
            FragmentUtil.addFragment(getSupportFragmentManager(), localVideoFragment, "", R.id.fl_local_video);
        }
    }
}
