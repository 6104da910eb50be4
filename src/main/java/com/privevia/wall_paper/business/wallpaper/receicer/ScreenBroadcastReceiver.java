/*
 * Opens ScreenLockActivity when the screen turns off or power is connected. When the user unlocks,
 * it sends ScreenLockActivity.ACTION_FINISH for that activity to act on.
 */
package com.privevia.wall_paper.business.wallpaper.receicer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privevia.assemble.util.Logger;
import com.privevia.wall_paper.base.WallApplication;
import com.privevia.wall_paper.business.wallpaper.ScreenLockActivity;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action falls through both branches below and is only logged.
        Logger.info("action:" + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
                || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            // The activity is started from the application context, not from the context passed to
            // onReceive.
            ScreenLockActivity.start(WallApplication.getContext());
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            context.sendBroadcast(new Intent(ScreenLockActivity.ACTION_FINISH));
        }
    }

}
