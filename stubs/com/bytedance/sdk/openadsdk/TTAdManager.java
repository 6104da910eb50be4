// Stand-in for the bytedance open ad SDK's TTAdManager. The ad network cannot be
// reached: every load it makes answers "no ad" through the listener's onError, later on the main
// looper as a network answer would come. It keeps the requests it was sent.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the ad loaders of the app.
 */
public class TTAdManager {
    /** The error code of the "no ad" answer. */
    public static final int NO_AD = -1;

    private static final List<AdSlot> requests = new ArrayList<>();

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    /** The ad slots that loads have sent, oldest first. */
    public static List<AdSlot> getRequests() {
        return requests;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
                answerNoAd(slot, listener);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                answerNoAd(slot, listener);
            }

            @Override
            public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
                answerNoAd(slot, listener);
            }
        };
    }

    private void answerNoAd(AdSlot slot, final TTAdNative.ErrorListener listener) {
        requests.add(slot);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad for app " + config.getAppId());
            }
        });
    }
}
