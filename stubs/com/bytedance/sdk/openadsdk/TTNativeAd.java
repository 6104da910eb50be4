// Stand-in for the bytedance open ad SDK's TTNativeAd, a loaded native ad. The
// stand-in network never loads one; the type is here for TtAdLoader's listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface TTNativeAd {
    String getTitle();

    void setActivityForDownloadApp(Activity activity);

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
