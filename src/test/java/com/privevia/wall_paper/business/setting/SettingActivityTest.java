/*
 * Robolectric tests of SettingActivity. The permission button either starts
 * PermissionAccessActivity or, once every permission in PermissionChecker.PERMISSIONS is granted,
 * only shows a toast. The version button shows a toast. The logout button is visible only when a
 * user was logged in before the activity was built; it opens an alert whose positive button logs
 * out and finishes the activity.
 */
package com.privevia.wall_paper.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.privevia.login.account.UserManager;
import com.privevia.wall_paper.R;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.utils.checker.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: permission fix or message, version message, logout for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void permissionButtonFixesWhatIsMissingAndVersionAnswers() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // No login happens in this test, so the logout button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_logout).getVisibility());

        // With the permissions not yet granted, a click starts PermissionAccessActivity.
        activity.findViewById(R.id.btn_permission).performClick();
        assertEquals(PermissionAccessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // This grants the whole permission set on the application's shadow before the second
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionChecker.PERMISSIONS);
        activity.findViewById(R.id.btn_permission).performClick();
        // getNextStartedActivity removes the intent it returns. The first call already took the
        // permission intent, so null here means the second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("所有权限已全部开启", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_version).performClick();
        assertEquals("已更新到最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksThenSignsOutAndCloses() {
        // The login happens before setupActivity, because the button's visibility is decided when
        // the activity is created.
        UserManager.login("union-1", "Ann", "");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        View logout = activity.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The user is still logged in while the alert shows, so the logout click alone does not
        // sign out.
        assertTrue(UserManager.isLoggedIn());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This idles the main looper so work posted by the positive button runs before the state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.isLoggedIn());
        assertTrue(activity.isFinishing());
    }
}
