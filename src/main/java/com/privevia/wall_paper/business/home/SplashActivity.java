/*
 * Shows a full-screen splash that loads an ad and then moves on to HomeActivity. onCreate starts
 * the app-config and ad-control fetches, then requests runtime permissions. On Android M and above
 * the ad loads once the user answers, whatever the answer; below M it loads at once. When the ad
 * loader reports it is finished, enterHome opens the home screen, but the canEnterHome flag,
 * cleared in onPause and set in onResume, holds the switch until the activity is in the
 * foreground.
 */
package com.privevia.wall_paper.business.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.privevia.advertisement.api.AdControlApi;
import com.privevia.advertisement.api.domain.AdControlDO;
import com.privevia.advertisement.splash.AdCallback;
import com.privevia.advertisement.splash.SplashAdLoader;
import com.privevia.assemble.permission.PermissionCallback;
import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.biz_base.appconfig.AppConfigFetcher;
import com.privevia.biz_base.stat.StatHelper;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.util.WindowHelper;

public class SplashActivity extends AppCompatActivity {
    private FrameLayout adContainer;
    private boolean canEnterHome;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        WindowHelper.init(this);
        initAdView();

        StatHelper.onEvent(this,"SplashCreate");

        initAppConfig();
        loadAdControl();
        requestPermissions();
    }

    private void initAppConfig() {
        new AppConfigFetcher().fetch();
    }

    private void initAdView() {
        adContainer = (FrameLayout) findViewById(R.id.ad_layout);
    }

    /**
     * 加载广告控制
     */
    private void loadAdControl() {
        new AdControlApi().fetchAdControl(new AdControlApi.AdControlCallback() {
            @Override
            public void onControl(AdControlDO adControlDO) {

            }

            @Override
            public void onNoControl() {

            }
        });
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.request(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    loadSplashAd();
                }

                @Override
                public void onDenied() {
                    loadSplashAd();
                }
            }, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE});
        } else {
            loadSplashAd();
        }
    }

    private void loadSplashAd() {
        StatHelper.onEvent(this,"realLoadSplashAd");
        new SplashAdLoader(this)
                .setGdtPosition("YOUR_GDT_POSITION_ID")
                .setTtPosition("YOUR_TT_POSITION_ID")
                .loadSplash(adContainer, new AdCallback() {
                    @Override
                    public void onFinished() {
                        enterHome();
                    }
                });
    }

    /**
     * If the ad finishes while the activity is paused, the flag is false, so this call only sets
     * it; the next onResume then sees true and calls back in, which launches home. Calling finish
     * keeps the splash out of the back stack.
     */
    private void enterHome() {
        if (canEnterHome) {
            HomeActivity.start(this);
            finish();
        } else {
            canEnterHome = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canEnterHome = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canEnterHome) {
            enterHome();
        }
        // The flag is set after the check, so a normal resume only arms it and does not launch
        // home before the ad has finished.
        canEnterHome = true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so they cannot leave the splash before the ad
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
