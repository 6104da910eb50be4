// Stand-in for the bytedance open ad SDK's TTSplashAd, a loaded splash ad. The
// stand-in network never loads one; the type is here for TtAdLoader's listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
