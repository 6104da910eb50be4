/*
 * One-method hook that TtAdLoader fires when a rewarded-video flow ends.
 */
package com.privevia.advertisement.tt;

public interface AdCallback {
    void onComplete();
}
