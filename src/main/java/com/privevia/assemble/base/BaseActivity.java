package com.privevia.assemble.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.privevia.assemble.event.AdEvent;
import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.wall_paper.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's screens: keeps the activity as activity and context, a permission helper for the
 * storage permissions, sets the layout's tv_title, and receives AdEvents on EventBus while
 * created.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Context context;
    protected PermissionUtil permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        permissionHelper = new PermissionUtil(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Shows title in the layout's tv_title, when it has one. */
    public void setTitleText(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Ad events, on the main thread; subclasses act on the types they know. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdEvent event) {
    }
}
