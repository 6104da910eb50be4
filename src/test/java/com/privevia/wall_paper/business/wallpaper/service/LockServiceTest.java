package com.privevia.wall_paper.business.wallpaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privevia.wall_paper.business.wallpaper.ScreenLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock service keeps itself in the foreground on O+ and opens the lock screen on screen-off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LockServiceTest {

    @Test
    public void goesForegroundAndOpensTheLockScreenOnScreenOff() {
        LockService service = Robolectric.buildService(LockService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AndroidOHelpService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(ScreenLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
