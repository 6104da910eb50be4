// Stand-in for the bytedance open ad SDK's TTDrawFeedAd, a loaded full-screen video
// feed ad. The stand-in network never loads one; the type is here for TtAdLoader's listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTDrawFeedAd extends TTNativeAd {
    View getAdView();
}
