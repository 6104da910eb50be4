/*
 * Chainable contract for the splash ad backends that SplashAdLoader picks between.
 */
package com.privevia.advertisement.splash;

import android.view.ViewGroup;

public interface AdManager {
    AdManager setPosition(String pos);
    AdManager setContainer(ViewGroup container);
    void loadAd(AdCallback callback);
}
