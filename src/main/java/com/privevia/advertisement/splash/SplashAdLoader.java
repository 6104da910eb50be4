/*
 * Chooses and starts one splash ad backend for an activity. The static part, set by init, keeps
 * both app ids in memory and in AdControlPrefs, and the getters fall back to the stored ids
 * whenever the static fields are empty. For instance use, construct the loader, set one or both
 * positions, then call loadSplash. It checks the ad-control flag, builds a backend in
 * createAdManager and hands that backend the matching position, the container and the callback.
 */
package com.privevia.advertisement.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privevia.advertisement.api.AdControlPrefs;
import com.privevia.advertisement.gdt.GdtAdManager;
import com.privevia.advertisement.tt.TtAdLoader;
import com.privevia.advertisement.tt.TtSdk;
import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.assemble.util.Logger;
import com.privevia.biz_base.appconfig.AppConfig;

/**
 * 开屏广告加载器
 * 整合广点通与头条广告
 */
public class SplashAdLoader {

    private static String ttAppId;
    private static String gdtAppId;

    /**
     * The ids are saved to preferences as well as the statics, so getTtAppId and getGdtAppId can
     * still answer when the statics are empty.
     */
    public static void init(Context context, String ttAppId, String gdtAppId) {
        SplashAdLoader.ttAppId = ttAppId;
        SplashAdLoader.gdtAppId = gdtAppId;
        AdControlPrefs.saveGdtAppId(gdtAppId);
        AdControlPrefs.saveTtAppId(ttAppId);
        TtSdk.init(context);
    }

    public static String getTtAppId() {
        // Falls back to the stored id when the static is null or empty, and returns "" if nothing
        // was ever stored.
        if (TextUtils.isEmpty(ttAppId)) {
            return AdControlPrefs.getTtAppId();
        } else {
            return ttAppId;
        }
    }

    public static String getGdtAppId() {
        if (TextUtils.isEmpty(gdtAppId)) {
            return AdControlPrefs.getGdtAppId();
        } else {
            return gdtAppId;
        }
    }

    private Activity activity;
    private AdManager adManager;
    private String gdtPosition; //腾讯广告位ID
    private String ttPosition; //头条广告位ID

    public SplashAdLoader(Activity dActivity) {
        activity = dActivity;
    }

    public SplashAdLoader setGdtPosition(String dGdtPosition) {
        gdtPosition = dGdtPosition;
        return this;
    }

    public SplashAdLoader setTtPosition(String dTtPosition) {
        ttPosition = dTtPosition;
        return this;
    }

    /**
     * When ad control is closed or no position is set, the caller gets onFinished at once and
     * nothing is loaded.
     */
    public void loadSplash(ViewGroup container, AdCallback callback) {
        if (!AdControlPrefs.isAdControlOpen()) {
            Logger.debug("ad control is not open");
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        //1.实例化管理器
        adManager = createAdManager();
        // Null here means neither position is set, because each of createAdManager's branches
        // needs at least one non-empty position.
        if (adManager == null) {
            Logger.debug("mAdManager is null");
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        //2.加载广告
        Logger.debug("loadSplash...");
        // Each backend gets its own id: GdtAdManager gets gdtPosition and TtAdLoader gets
        // ttPosition.
        String position = "";
        if (adManager instanceof GdtAdManager) {
            position = gdtPosition;
            Logger.debug("loadSplash this is a gdt ad");
        } else if (adManager instanceof TtAdLoader) {
            position = ttPosition;
            Logger.debug("loadSplash this is a tt ad");
        }
        Logger.debug("loadSplash ad position : " + position);
        // From here the callback belongs to the backend, and this method no longer calls it.
        adManager.setPosition(position).setContainer(container).loadAd(callback);
    }

    /**
     * 实例化广告加载器
     * 逻辑:根据已配置的广告位选择广点通或头条广告,两者都配置时由 shouldUseGdt 决定
     */
    private AdManager createAdManager() {
        Logger.debug("createAdManager mTtAdPosition:" + ttPosition + ",mGdtAdPosition:" + gdtPosition);
        AdManager dAdManager = null;
        // Example: with tt "t1" and gdt "g1" both set, shouldUseGdt decides; with only "g1" set,
        // GdtAdManager is used; with only "t1" set, TtAdLoader is used; with neither set, the
        // result is null.
        if (!TextUtils.isEmpty(ttPosition) && !TextUtils.isEmpty(gdtPosition)) {
            if (shouldUseGdt()) {
                dAdManager = new GdtAdManager(activity);
                Logger.debug("广点通广告");
            } else {
                dAdManager = new TtAdLoader(activity);
                Logger.debug("头条广告");
            }
        } else if (TextUtils.isEmpty(ttPosition) && !TextUtils.isEmpty(gdtPosition)) {
            dAdManager = new GdtAdManager(activity);
            Logger.debug("广点通广告2");
        } else if (!TextUtils.isEmpty(ttPosition) && TextUtils.isEmpty(gdtPosition)) {
            dAdManager = new TtAdLoader(activity);
            Logger.debug("头条广告2");
        }
        return dAdManager;
    }

    /**
     * 是否使用广点通广告
     * 广点通,头条广告位都配置时才有效
     * 仅在必要权限都拥有的情况下使用
     */
    boolean shouldUseGdt() {
        boolean should = AppConfig.isGdtEnabled();
        // On API 23 and above, gdt also needs phone-state, fine-location and storage-write
        // permissions all granted, and missing any one falls back to tt. Below API 23, the
        // AppConfig flag alone decides.
        if (should && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                Logger.debug("广点通广告,但权限未给，头条广告作为兜底方案生效");
                should = false;
            }
        }
        return should;
    }
}
