/*
 * Robolectric test of the app's lock flow. The application starts LockService by itself; running
 * its start command puts it in the foreground and queues AndroidOHelpService. With a screen image
 * record saved, a screen-off broadcast, and a power-connected intent passed directly to
 * ScreenBroadcastReceiver, each start ScreenLockActivity. That activity shows when locked,
 * displays an ImageView, and finishes on USER_PRESENT. The helper service leaves the foreground
 * after more than 5 and at most 6 seconds.
 */
package com.privevia.wall_paper.business.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.wall_paper.business.wallpaper.ScreenLockActivity;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.business.wallpaper.receicer.ScreenBroadcastReceiver;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

import java.util.concurrent.TimeUnit;

/**
 * The app's own lock screen: started with the app, shown on screen-off or power, closed on unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    @Test
    public void screenOffShowsTheLockPaperUnlockClosesItAndTheNotificationGoes() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // The test has started nothing itself, so this first queued service comes from application
        // startup.
        Intent started = shadowApp.getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        // The create and start command run with flags 0 and startId 1; the next queued service
        // read afterwards is the helper.
        LockService lock = Robolectric.buildService(LockService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(lock).getLastForegroundNotification());
        Intent help = shadowApp.getNextStartedService();
        assertEquals(AndroidOHelpService.class.getName(), help.getComponent().getClassName());

        WallpaperRecord record = new WallpaperRecord();
        record.paperType = "type_screen_paper";
        // File type "1" is an image, so the lock screen is expected to hold an ImageView.
        record.fileType = "1";
        record.filePath = "/sdcard/lock.jpg";
        WallpaperRecordManager.getInstance().saveRecord(record);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The idle delivers the broadcast on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lockScreen = shadowApp.getNextStartedActivity();
        assertEquals(ScreenLockActivity.class.getName(), lockScreen.getComponent().getClassName());
        // This clears the queue so the next assert sees only what the power-connected intent
        // started.
        shadowApp.clearNextStartedActivities();
        // The receiver is called directly rather than through a broadcast.
        new ScreenBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ScreenLockActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());

        // The activity is built from the very intent that the screen-off broadcast started.
        ActivityController<ScreenLockActivity> screen =
                Robolectric.buildActivity(ScreenLockActivity.class, lockScreen).setup();
        assertTrue(shadowOf(screen.get()).getShowWhenLocked());
        ViewGroup root = screen.get().findViewById(android.R.id.content);
        // The path goes content view, then the activity's root layout, then its first child.
        assertTrue(((ViewGroup) root.getChildAt(0)).getChildAt(0) instanceof ImageView);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The USER_PRESENT broadcast must be delivered before the activity can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());

        // The helper is built from the intent LockService queued for it.
        ShadowService helper = shadowOf(
                Robolectric.buildService(AndroidOHelpService.class, help).create().startCommand(0, 1).get());
        assertNotNull(helper.getLastForegroundNotification());
        // The helper is still in the foreground at 5 s and stopped one second later, so the stop
        // falls after 5 s and by 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertFalse(helper.isForegroundStopped());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(helper.isForegroundStopped());
    }
}
