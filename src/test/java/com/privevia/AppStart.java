package com.privevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.RealTabHost;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app here, as a device would: the server stand-in up, WallApplication, SplashActivity
 * with its permission requests granted through the activity's own result path, then each activity
 * the app starts, until HomeActivity. With -Dscreen=<activity class> it starts that screen instead.
 * Each screen reached is drawn to target/start/<Screen>.png when Robolectric draws natively
 * (-Drobolectric.graphicsMode=NATIVE; its native library is there for x86_64 Linux, not Arm Linux).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.startAsProxy();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen)));
            shot(activity, activity.getClass().getSimpleName());
            return;
        }
        Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        shot(activity, "SplashActivity");
        // Follows the activities the app starts, as the system would, until one starts nothing more.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("not followed (outside the app): " + next);
                continue;
            }
            if (next == null) {
                settle(100);
                continue;
            }
            activity = launch(next);
            shot(activity, activity.getClass().getSimpleName());
            end = System.currentTimeMillis() + 3000;
        }
        FragmentTabHost tabs = activity.findViewById(R.id.tabhost);
        for (int i = 1; tabs != null && i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            settle(2000);
            shot(activity, activity.getClass().getSimpleName() + "-tab" + i);
        }
    }

    /** Creates, starts and resumes the intent's activity, answering what it asks the user. */
    private static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(300);
        grantRequests(activity);
        settle(3000);
        return activity;
    }

    private static PermissionsRequest answered;

    /** Grants each permission request the activity made and hands it the result. */
    private static void grantRequests(Activity activity) {
        PermissionsRequest request;
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null
                && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle(100);
        }
    }

    /** Runs the main looper for a while, so answers from worker threads arrive. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void shot(Activity activity, String name) throws Exception {
        System.out.println("screen " + name);
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
