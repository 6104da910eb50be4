/*
 * Completion hook; SplashAdLoader also fires it at once when it loads no ad.
 */
package com.privevia.advertisement.splash;

public interface AdCallback {
    void onFinished();
}
