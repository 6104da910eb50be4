/*
 * When started, this service puts its process in the foreground through ProcessKeeper and leaves
 * the foreground state six seconds later, while the service object keeps existing. processId is
 * this process's id, read once when the class loads.
 */
package com.privevia.wall_paper.business.wallpaper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.privevia.assemble.util.Logger;
import com.privevia.wall_paper.util.ProcessKeeper;

public class AndroidOHelpService  extends Service {


    public static final int processId = android.os.Process.myPid();
    Handler handler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("AndroidOHelpService onCreate...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("AndroidOHelpService onStartCommand...");
        ProcessKeeper.startForeground(this,processId);
        // The Handler was built on the thread that created the service, the main thread, so the
        // stop runs there. 6 * 1000 ms is six seconds, and each start command posts its own stop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                Logger.info("AndroidOHelpService stopForground...");
            }
        },6* 1000l);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }
}
