/*
 * Opens PermissionAccessActivity under Robolectric with a chosen overlay setting, set of granted
 * runtime permissions and device maker. It then checks the two lists the activity fills. ll_grants
 * holds one row per missing grant, and clicking a row opens a settings page. ll_guides holds the
 * maker's guide screens. open sets the shadow state before building the activity, because setup
 * runs onCreate through onResume, where the lists are built; the refresh test shows the grants
 * list is rebuilt on resume.
 */
package com.taltazo.permission.accessibilitypermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.wall_paper.R;
import com.taltazo.permission.views.vivo.both.VivoPermissionV1Trust;
import com.taltazo.permission.views.zte.both.ZTEPermissionTutorialOne;
import com.taltazo.permission.views.zte.both.ZTEPermissionV7Auto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The permission fix screen: the missing grants, their settings pages and the maker's guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PermissionAccessActivityTest {

    /**
     * Granting all five leaves the overlay setting as the only thing that can be missing, which is
     * why the overlay test expects exactly one row.
     */
    private static final String[] RUNTIME = {Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    private static PermissionAccessActivity open(boolean overlay, String... granted) {
        // The overlay answer and the grants must be in place before setup, because the activity
        // reads them while it starts.
        ShadowSettings.setCanDrawOverlays(overlay);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        return Robolectric.buildActivity(PermissionAccessActivity.class).setup().get();
    }

    private static ViewGroup grants(PermissionAccessActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.ll_grants);
    }

    private static ViewGroup guides(PermissionAccessActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.ll_guides);
    }

    /**
     * Looks inside the given view for an icon with a drawable and a name text equal to the app's
     * label.
     */
    private static void assertShowsApp(View guide) {
        assertNotNull(((ImageView) guide.findViewById(R.id.img_icon)).getDrawable());
        assertEquals("壁纸", ((TextView) guide.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void missingOverlayIsListedAndOpensItsSettingsPage() {
        PermissionAccessActivity activity = open(false, RUNTIME);

        // One row, because every runtime permission is granted and only the overlay is missing.
        assertEquals(1, grants(activity).getChildCount());
        grants(activity).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        // The data URI names the app's own package, so the settings page opens for this app.
        assertEquals("package:com.privevia.wall_paper", started.getDataString());
    }

    @Test
    public void missingRuntimePermissionOpensTheAppsSettingsPage() {
        // READ_CALL_LOG is left out and the overlay is allowed, so that permission is the only
        // missing grant.
        PermissionAccessActivity activity = open(true, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);

        assertEquals(1, grants(activity).getChildCount());
        grants(activity).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A missing runtime permission leads to the app details settings page rather than a
        // permission dialog.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.privevia.wall_paper", started.getDataString());
    }

    @Test
    public void allGrantedListsNoneAndComingBackRefreshesTheList() {
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RUNTIME);
        ActivityController<PermissionAccessActivity> controller =
                Robolectric.buildActivity(PermissionAccessActivity.class).setup();
        PermissionAccessActivity activity = controller.get();
        assertEquals(1, grants(activity).getChildCount());

        // The user allows it on the settings page and comes back.
        ShadowSettings.setCanDrawOverlays(true);
        // Pause followed by resume imitates coming back from the settings page; the list is
        // rebuilt on resume, so the overlay row disappears.
        controller.pause().resume();
        assertEquals(0, grants(activity).getChildCount());
        // With no rows left, the all-granted text becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_all_granted).getVisibility());
    }

    @Test
    public void vivoGetsItsGuideWithTheAppsIconAndName() {
        // The guide set is picked from Build.MANUFACTURER, which is set here by reflection before
        // the activity is built.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        ViewGroup guides = guides(open(true, RUNTIME));

        // vivo gets six guide views, the first a TrustV1Layout, and every one of them must show
        // the app's icon and name.
        assertEquals(6, guides.getChildCount());
        assertTrue(guides.getChildAt(0) instanceof VivoPermissionV1Trust.TrustV1Layout);
        for (int i = 0; i < guides.getChildCount(); i++) {
            assertShowsApp(guides.getChildAt(i));
        }
    }

    @Test
    public void zteGetsItsGuide() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "ZTE");
        ViewGroup guides = guides(open(true, RUNTIME));

        // ZTE gets five guides, from the first tutorial at index 0 to the V7 auto-start layout at
        // index 4.
        assertEquals(5, guides.getChildCount());
        assertTrue(guides.getChildAt(0) instanceof ZTEPermissionTutorialOne.ZteTutorialOneLayout);
        assertTrue(guides.getChildAt(4) instanceof ZTEPermissionV7Auto.ZteAutoBootV7Layout);
    }

    @Test
    public void otherMakersGetTheDefaultTutorial() {
        // A maker with no guide of its own falls back to a single default tutorial.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        ViewGroup guides = guides(open(true, RUNTIME));

        assertEquals(1, guides.getChildCount());
        // The check runs on the container itself, because findViewById also searches descendants
        // and there is only one tutorial inside.
        assertShowsApp(guides);
    }
}
