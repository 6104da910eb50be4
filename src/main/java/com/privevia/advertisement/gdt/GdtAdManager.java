/*
 * Shows a splash ad through the SDK's SplashAD and reports its end to an AdCallback. setPosition
 * and setContainer store their values and return the manager so calls can chain, and loadAd reads
 * both fields when it builds the SplashAD. The ad control switch in AdControlPrefs is checked
 * before any request is made. After that the SDK listener drives the flow, and only its dismiss
 * and no-ad events finish the callback.
 */
package com.privevia.advertisement.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.privevia.advertisement.api.AdControlPrefs;
import com.privevia.advertisement.splash.AdCallback;
import com.privevia.advertisement.splash.AdManager;
import com.privevia.advertisement.splash.SplashAdLoader;
import com.privevia.assemble.util.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告
 * Set a position and a container before loadAd. The app id is the one SplashAdLoader.init saved.
 */
public class GdtAdManager implements AdManager {
    /**
     * The activity the SplashAD is built on, fixed for the life of the manager.
     */
    private final Activity activity;
    private String position;
    private ViewGroup container;

    public GdtAdManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AdManager setPosition(String pos) {
        this.position = pos;
        return this;
    }

    @Override
    public AdManager setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * The splash ends (callback.onFinished) when ads are off, when no ad comes, or when the shown
     * ad is dismissed.
     */
    @Override
    public void loadAd(final AdCallback callback) {
        // With the switch off no SplashAD is made, so this branch is the only place the callback
        // is finished in that case.
        if (!AdControlPrefs.isAdControlOpen()) {
            Logger.log("ad control is not open");
            if (callback != null) callback.onFinished();
            return;
        }
        Logger.log("loadSplash gdt ad pos:" + position);
        // The trailing 5000 is the fetch timeout in milliseconds.
        new SplashAD(activity, container, SplashAdLoader.getGdtAppId(), position, new SplashADListener() {
            @Override
            public void onADPresent() {
                // Presenting and clicking only log, and the splash keeps running until a dismiss
                // or no-ad event.
                Logger.log("gdt splash onADPresent");
            }

            @Override
            public void onADClicked() {
                Logger.log("gdt splash onADClicked");
            }

            @Override
            public void onADDismissed() {
                Logger.log("gdt splash onADDismissed");
                // callback may be null, and the null checks here and in onNoAD let loadAd run
                // without one.
                if (callback != null) callback.onFinished();
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.log("gdt splash onNoAD code:" + error.getErrorCode() + ",message:" + error.getErrorMsg());
                if (callback != null) callback.onFinished();
            }
        }, 5000);
    }
}
