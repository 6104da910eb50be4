// Stand-in for the Tencent ad network's (GDT) splash SDK: the listener of a SplashAD.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    /** The ad is shown. */
    void onADPresent();

    void onADClicked();

    /** The ad is over: skipped or its time ran out. */
    void onADDismissed();

    /** No ad could be fetched. */
    void onNoAD(AdError error);
}
