/*
 * Drives SplashAdLoader with different gdt and tt positions, control values, AppConfig flags and
 * granted permissions. It tells which network was asked from the request lists kept statically by
 * TTAdManager and SplashAD, which are cleared before each load so requests never carry over. The
 * finished counter counts onFinished calls, and each load must add exactly one. That call comes
 * during the load when nothing may load, and only after the main looper runs when a network is
 * asked.
 */
package com.privevia.advertisement.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.privevia.advertisement.api.AdControlPrefs;
import com.privevia.assemble.util.SpUtil;
import com.privevia.biz_base.appconfig.AppConfigHelper;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash step picks the ad network from the positions, AppConfig and the permissions, and
 * always ends in onFinished; the stand-in networks answer "no ad".
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest {
    private Activity activity;
    private FrameLayout container;
    private int finished;

    @Before
    public void setUp() {
        TTAdManager.getRequests().clear();
        SplashAD.getRequests().clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        container = new FrameLayout(activity);
    }

    /**
     * Each call builds a fresh loader, so positions never leak between loads; every onFinished
     * bumps the shared finished field.
     */
    private void load(String gdtPosition, String ttPosition) {
        new SplashAdLoader(activity).setGdtPosition(gdtPosition).setTtPosition(ttPosition)
                .loadSplash(container, new AdCallback() {
                    @Override
                    public void onFinished() {
                        finished++;
                    }
                });
    }

    /** Loads, checks that the answer comes later and ends the splash once, and names the network. */
    private String loadAndAnswer(String gdtPosition, String ttPosition) {
        TTAdManager.getRequests().clear();
        SplashAD.getRequests().clear();
        finished = 0;
        load(gdtPosition, ttPosition);
        // Zero here shows that the network's answer is posted to the main looper, not given inside
        // the load call.
        assertEquals(0, finished);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
        int tt = TTAdManager.getRequests().size();
        int gdt = SplashAD.getRequests().size();
        // Exactly one network must have been asked; the result names it, for example tt:tt_pos or
        // gdt:gdt_pos.
        assertEquals(1, tt + gdt);
        return tt == 1 ? "tt:" + TTAdManager.getRequests().get(0).getCodeId()
                : "gdt:" + SplashAD.getRequests().get(0);
    }

    @Test
    public void closedControlOrNoPositionFinishesAtOnceAndLoadsNothing() {
        // With control "0" saved, loadSplash finishes inside the call and asks neither network;
        // idling afterwards must not add a second onFinished.
        AdControlPrefs.saveAdControl("0");
        load("gdt_pos", "tt_pos");
        assertEquals(1, finished);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
        assertTrue(TTAdManager.getRequests().isEmpty());
        assertTrue(SplashAD.getRequests().isEmpty());

        AdControlPrefs.saveAdControl("1");
        // Ads are open again, but an empty gdt and a null tt position leave nothing to load, so
        // finished goes from 1 to 2 at once.
        load("", null);
        assertEquals(2, finished);
        assertTrue(TTAdManager.getRequests().isEmpty() && SplashAD.getRequests().isEmpty());
    }

    @Test
    public void onlyTtPositionLoadsTt() {
        assertEquals("tt:tt_pos", loadAndAnswer("", "tt_pos"));
    }

    @Test
    public void onlyGdtPositionLoadsGdt() {
        assertEquals("gdt:gdt_pos", loadAndAnswer("gdt_pos", null));
    }

    @Test
    public void bothPositionsLoadGdtOnlyWhenConfiguredAndPermitted() {
        // With both positions and no gdt_enabled flag, tt is chosen.
        assertEquals("tt:tt_pos", loadAndAnswer("gdt_pos", "tt_pos"));

        // The gdt_enabled flag on its own still leaves tt chosen.
        SpUtil.put(AppConfigHelper.PREFS, "gdt_enabled", "1");
        assertEquals("tt:tt_pos", loadAndAnswer("gdt_pos", "tt_pos"));

        // Only once the flag is set and all three permissions are granted does gdt get the
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("gdt:gdt_pos", loadAndAnswer("gdt_pos", "tt_pos"));
    }
}
