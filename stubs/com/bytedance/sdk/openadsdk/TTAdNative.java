// Stand-in for the bytedance open ad SDK's TTAdNative: the splash, reward video and
// draw feed loads with their listeners, as TtAdLoader calls them.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Loads one kind of ad for a slot; the answer comes to the listener.
 */
public interface TTAdNative {

    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout);

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener);

    /** A load that found no ad, or failed. */
    interface ErrorListener {
        void onError(int code, String message);
    }

    interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }
}
