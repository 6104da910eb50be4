/*
 * Performs one process-wide initialization of the ad SDK and hands out its manager. init must run
 * before any getAdManager call, which otherwise throws. Repeated init calls after the first do
 * nothing because of the static flag.
 */
package com.privevia.advertisement.tt;

import android.content.Context;

import com.privevia.advertisement.R;
import com.privevia.advertisement.splash.SplashAdLoader;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdk {

    /**
     * Set only after TTAdSdk.init returns, and never reset.
     */
    private static boolean initialized;

    public static TTAdManager getAdManager() {
        if (initialized) {
            return TTAdSdk.getAdManager();
        } else {
            // Unchecked, so TtAdLoader's load methods fail at once if init was skipped.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
    }

    public static void init(Context context) {
        initSdk(context);
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized=true;
        }
    }

    /**
     * The app id comes from SplashAdLoader and the app name from the app_name string resource.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(SplashAdLoader.getTtAppId())
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }

}
