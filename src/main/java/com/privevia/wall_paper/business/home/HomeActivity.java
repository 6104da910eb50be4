/*
 * Hosts the main screen as a three-tab FragmentTabHost. onCreate builds the tabs from three
 * index-aligned arrays, then requests runtime permissions. If AccessPermissionUtil reports
 * anything not granted, it offers a dialog that opens the permission-fix screen. Leaving takes two
 * back presses within two seconds, and an AdEvent of one specific type finishes the activity.
 */
package com.privevia.wall_paper.business.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.utils.access.AccessPermissionUtil;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.event.AdEvent;
import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.assemble.utils.AppUtil;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.assemble.views.dialog.CommonDialog;
import com.privevia.biz_base.stat.StatHelper;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.sort.HomeWallpaperFragment;
import com.privevia.wall_paper.business.home.sort.MeFragment;
import com.privevia.wall_paper.business.home.sort.SortFragment;

/**
 * @desc 首页
 */
public class HomeActivity extends BaseActivity {
    private FragmentTabHost tabHost;
    /**
     * Entry i here, in tabIcons and in tabTitles describes the same tab, so the three arrays must
     * keep one length and one order.
     */
    private Class fragmentClasses[] = {HomeWallpaperFragment.class, SortFragment.class, MeFragment.class};//用来保存Fragment的数组
    private int[] tabIcons = {R.drawable.toolbar_home, R.drawable.toolbar_wallpaper, R.drawable.toolbar_local};//每一个TabSpec的图标
    /**
     * Titles double as tab ids in newTabSpec, so they must stay unique, and they are the ids
     * onTabChanged receives.
     */
    private String[] tabTitles = {"首页", "分类", "我的"};

    /**
     * 跳转到{@link HomeActivity}
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }
    private FrameLayout tabContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTabs();
        checkPermissions();

        StatHelper.onEvent(this,"HomeActivityCreate");
    }

    private void checkPermissions() {

        // No callback is passed, so the check below runs without waiting for the user's answers.
        PermissionUtil.request(this, new String[]{
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION
        });
        // This check is separate from the runtime request above; the dialog is cancelable, so the
        // user can dismiss it and keep using the app.
        boolean hasAccess = AccessPermissionUtil.isAllGranted(this);
        if(! hasAccess){
            new CommonDialog.Builder(this)
                    .setMessage("为了保证"+ AppUtil.getAppName(this)+"的功能正常使用，请修复权限")
                    .setPositiveButton("去修复权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionAccessActivity.start(HomeActivity.this);
                        }
                    })
                    .setIcon(R.drawable.icon_fix_permission)
                    .setCancelable(true).create().show();
        }
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        tabContent = (FrameLayout) findViewById(R.id.realtabcontent);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        // The tab host creates each fragment from its class, with null arguments, rather than
        // being given an instance.
        for (int i = 0; i < fragmentClasses.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Logger.log("tabId:" + tabId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatHelper.onEvent(this,"HomeActivityResume");
    }

    private View createTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(tabIcons[index]);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(tabTitles[index]);
        return view;
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: the hint shows at 10,000 ms; a press at 11,500 ms is 1,500 ms later and exits,
        // while one at 12,500 ms shows the hint again and restarts the window. A gap of exactly
        // 2,000 ms also exits.
        if (currentTimeMillis - lastBackPressTime > 2000) {
            ToastUtil.show("在按一次退出App");
            lastBackPressTime = currentTimeMillis;
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onEvent(AdEvent adEvent) {
        super.onEvent(adEvent);
        // The constant comes first so a null type simply fails the match.
        if ("eventtype_exit_homeactivity".equals(adEvent.getType())) {
            finish();
        }
    }
}
