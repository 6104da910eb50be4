/*
 * Keeps a receiver registered for screen and power events for as long as the service lives. On
 * screen-off or power-connected it opens ScreenLockActivity, and on user-present it broadcasts
 * ScreenLockActivity.ACTION_FINISH. onCreate runs AndroidOAdpater.adapt before registering.
 * onStartCommand starts a once-per-second log tick and returns START_STICKY, so the system
 * recreates the service after killing it. onDestroy stops the tick and unregisters the receiver.
 */
package com.privevia.wall_paper.business.wallpaper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.privevia.assemble.util.Logger;
import com.privevia.wall_paper.base.WallApplication;
import com.privevia.wall_paper.business.wallpaper.ScreenLockActivity;
import com.privevia.wall_paper.util.AndroidOAdpater;

public class LockService extends Service {

    /**
     * Dispatches the same way as ScreenBroadcastReceiver but is registered at runtime. SCREEN_ON
     * is in the filter yet matches neither branch, so it is only logged.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LockService.class.getSimpleName(), "action:" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
                    || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                ScreenLockActivity.start(WallApplication.getContext());
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                sendBroadcast(new Intent(ScreenLockActivity.ACTION_FINISH));
            }
        }
    };
    public void registerScreenReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        // Registered on the service context; the matching unregister runs in onDestroy.
        registerReceiver(screenReceiver, filter);
    }

    public void unregisterScreenReceiver(){
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidOAdpater.adapt(this);
        registerScreenReceiver();
    }

    /**
     * Counts tick runs and is used only in the log line; the post-increment logs the value before
     * adding one.
     */
    int tickCount =0;
    Handler handler = new Handler();
    /**
     * Each run reposts itself one second later, so one post keeps it running on the main looper
     * until removeCallbacks in onDestroy.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info("LockService is running:"+tickCount++);
            handler.postDelayed(this,1000l);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command posts the runnable again. removeCallbacks in onDestroy removes every
        // pending post of this runnable.
        startTicking();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.info("onDestroy--------");
        super.onDestroy();
        // Stops the tick before unregistering, so no log runs are left queued after destruction.
        handler.removeCallbacks(tickRunnable);
        unregisterScreenReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void startTicking(){
        handler.post(tickRunnable);
    }
}
