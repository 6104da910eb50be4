// Stand-in for the Tencent ad network's (GDT) splash SDK: SplashAD fetches a splash ad for a
// position and shows it in a container. The ad network cannot be reached: every fetch answers
// "no ad" through the listener's onNoAD, later on the main looper as a network answer would come.
// It keeps the positions it was asked for.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad, fetched and shown as soon as it is made.
 */
public class SplashAD {
    /** The error code of the "no ad" answer. */
    public static final int NO_AD = -1;

    private static final List<String> requests = new ArrayList<>();

    /**
     * Fetches the ad of posId for the app appId, waiting at most fetchDelay milliseconds, and
     * shows it in container.
     */
    public SplashAD(Activity activity, ViewGroup container, final String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        requests.add(posId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad for app " + appId));
            }
        });
    }

    /** The positions that fetches have asked for, oldest first. */
    public static List<String> getRequests() {
        return requests;
    }
}
