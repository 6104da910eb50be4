/*
 * Loads and shows three kinds of ads through the ad SDK: a rewarded video, a draw-style native
 * video feed, and the splash ad required by AdManager. Callers first set the position id, and for
 * the feed and splash also the container, because each load reads codeId when building the AdSlot
 * and container when adding views. Every load returns early when AdControlPrefs reports ads
 * switched off. Otherwise it takes a fresh TTAdNative from TtSdk, which throws unless TtSdk.init
 * ran earlier. The rewarded and splash flows report their end through callbacks, so the caller
 * moves on whether the ad failed, closed or ran out.
 */
package com.privevia.advertisement.tt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.advertisement.R;
import com.privevia.advertisement.api.AdControlPrefs;
import com.privevia.advertisement.splash.AdManager;
import com.privevia.assemble.util.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class TtAdLoader implements AdManager {
    /**
     * Host activity used to create each TTAdNative, inflate the feed layout, show the rewarded
     * video and run app downloads from the feed ad.
     */
    private final Activity activity;
    /**
     * Ad position id copied into every AdSlot; it stays null until withCodeId or setPosition runs.
     */
    private String codeId;
    /**
     * Target view for the feed and splash ads; each successful load empties it before adding its
     * own view.
     */
    private ViewGroup container;
    /**
     * Overwritten with a new native loader on every load call, so only the latest request's loader
     * is kept.
     */
    private TTAdNative adNative;


    public TtAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Interface form of withContainer: both set the same field, and this one returns the AdManager
     * type for callers holding the interface.
     */
    @Override
    public AdManager setContainer(ViewGroup container) {
        return withContainer(container);
    }

    /**
     * Returns this so setup can be chained, e.g. new
     * TtAdLoader(activity).withCodeId(id).withContainer(view).
     */
    public TtAdLoader withContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * Interface form of withCodeId; the AdManager's ad id becomes this loader's code id.
     */
    @Override
    public AdManager setPosition(String adId) {
        return withCodeId(adId);
    }

    public TtAdLoader withCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    /**
     * Requests one rewarded video and shows it as soon as it loads. callback.onComplete runs when
     * ads are off, when the load fails, or when the shown ad is closed. params must be non-null
     * once ads are on, since its getters fill the slot.
     */
    public void loadRewardVideoAd(RewardParams params, AdCallback callback) {
        // Even with ads off the callback fires, so a caller waiting on onComplete is not left
        // hanging.
        if (!AdControlPrefs.isAdControlOpen()) {
            Logger.log("ad control is not open");
            if (callback != null) callback.onComplete();
            return;
        }
        Logger.log("loadRewardVideoAd ad position:" + codeId);
        // The reward name, amount, user id and orientation from params travel with the request.
        // onRewardVerify later only logs the values the SDK reports back.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //激励视频自定义游戏服务器验证参数
                .setRewardName(params.getRewardName())
                .setRewardAmount(params.getRewardAmount())
                .setUserID(params.getUserId())
                .setOrientation(params.getOrientation())
                .build();

        adNative = TtSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Keeps the loaded ad so both listeners can be attached to it before it is shown.
            private TTRewardVideoAd rewardVideoAd;

            @Override
            public void onError(int code, String message) {
                Logger.log("onError code:" + code + ", msg:" + message);
                // A failed load ends the flow with the same onComplete as a closed ad; nothing
                // passed to the caller tells the two apart.
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.log("onRewardVideoAdLoad ");
                rewardVideoAd = ad;
                // Both listeners are set before showRewardVideoAd at the end of this method, so
                // events from the start of playback reach them.
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.log("onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.log("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        // Closing is the only interaction event that completes the flow; skip,
                        // video error and reward verification only log.
                        Logger.log("onAdClose");
                        if (callback != null) callback.onComplete();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Logger.log("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.log("onVideoError");
                    }

                    /**
                     * 视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Logger.log("onRewardVerify rewardVerify：" + rewardVerify + "，rewardAmount：" + rewardAmount + "，rewardName：" +
                                rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.log("onSkippedVideo");
                    }
                });


                // Download progress for app-install ads is only logged and never reaches the
                // caller.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Logger.log("onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.log("onDownloadActive totalBytes:" + totalBytes + ",currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.log("onDownloadPaused totalBytes:" + totalBytes + ",currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.log("onDownloadFailed totalBytes:" + totalBytes + ",currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.log("onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.log("onInstalled fileName:" + fileName + ",appName:" + appName);
                    }
                });

                // Shown straight from onRewardVideoAdLoad, without waiting for
                // onRewardVideoCached.
                rewardVideoAd.showRewardVideoAd(activity);
            }

            /**
             * 视频缓存完成的回调
             */
            @Override
            public void onRewardVideoCached() {
                Logger.log("onRewardVideoCached ");
            }

        });
    }


    /**
     * Loads one draw-style feed ad into container. It has no callback, so every outcome, errors
     * included, is only logged. codeId and container must be set before this call.
     */
    public void loadDrawFeedAd() {
        if (!AdControlPrefs.isAdControlOpen()) {
            Logger.log("ad control is not open");
            return;
        }
        Logger.log("loadDrawNativeVideo");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1) //请求广告数量
                .build();

        adNative = TtSdk.getAdManager().createAdNative(activity);

        adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.log("onError code:" + code + ",message:" + message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                // A null or empty result logs and returns, leaving whatever container already
                // shows in place.
                if (ads == null || ads.isEmpty()) {
                    Logger.log("onDrawFeedAdLoad: ad is null!");
                    return;
                }
                // Titles of all returned ads are logged for diagnosis, even though only one ad is
                // displayed.
                for (TTDrawFeedAd ttDrawFeedAd : ads) {
                    Logger.log("TTDrawFeedAd:" + ttDrawFeedAd.getTitle());
                }

                //只展示第一条广告
                TTDrawFeedAd ad = ads.get(0);

                ad.setActivityForDownloadApp(activity);

                // Inflated without a parent, so the XML root's layout attributes are not applied.
                // The view is then attached to container with that container's default layout
                // params.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_ad_draw_video, null);
                TextView tv_ad_tag = (TextView) relativeLayout.findViewById(R.id.tv_ad_tag);
                TextView tv_ad_title = (TextView) relativeLayout.findViewById(R.id.tv_ad_title);
                tv_ad_title.setText(ad.getTitle());
                // Tag and title are forced visible whatever the layout declares.
                tv_ad_tag.setVisibility(View.VISIBLE);
                tv_ad_title.setVisibility(View.VISIBLE);

                FrameLayout flDrawVideo = (FrameLayout) relativeLayout.findViewById(R.id.fl_draw_video);
                // The frame is emptied before the ad view goes in, so it never holds more than one
                // ad view.
                flDrawVideo.removeAllViews();
                View drawView = ad.getAdView();
                flDrawVideo.addView(drawView);

                // Emptying container first makes a repeated load replace the previous feed instead
                // of stacking on it. The container is then registered for interaction with
                // drawView as the clickable view, and clicks and shows are only logged.
                container.removeAllViews();
                container.addView(relativeLayout);
                //注册事件
                ad.registerViewForInteraction(container, drawView, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        Logger.log("onAdClicked");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        Logger.log("onAdCreativeClick");
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        Logger.log("onAdShow");
                    }
                });
            }
        });
    }

    /**
     * Loads the splash ad into container. callback.onFinished fires when the splash ends by load
     * error, load timeout, skip or countdown end, so the splash flow can continue.
     */
    @Override
    public void loadAd(com.privevia.advertisement.splash.AdCallback callback) {
        // With ads switched off, callback still fires so the splash flow continues.
        if (!AdControlPrefs.isAdControlOpen()) {
            Logger.log("ad control is not open");
            if (callback != null) callback.onFinished();
            return;
        }
        Logger.log("loadSplash ad pos:" + codeId);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative = TtSdk.getAdManager().createAdNative(activity);

        // The trailing 5000 is the load timeout in milliseconds passed to the SDK. When it passes,
        // onTimeout ends the splash just as an error does.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("loadSplashAd code:" + code + ",message:" + message);
                if (callback != null) callback.onFinished();
            }

            @Override
            public void onTimeout() {
                Logger.log("loadSplashAd onTimeout");
                if (callback != null) callback.onFinished();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.log("loadSplashAd onSplashAdLoad");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Any earlier content of container is dropped so the splash view fills it alone.
                container.removeAllViews();
                //把SplashView 添加到ViewGroup中
                container.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.log("Splash ad onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.log("onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Logger.log("Splash ad onAdSkip");
                        // Skipping ends the splash. A click does not call callback.
                        if (callback != null) callback.onFinished();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.log("Splash ad onAdTimeOver");
                        if (callback != null) callback.onFinished();
                    }
                });
            }
        }, 5000);
    }
}
