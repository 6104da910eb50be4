/*
 * Runs a full sign in and sign out through the UI against the WxApiServer started by WxApiStandIn,
 * and checks the name on MeFragment and the avatar kept by UserManager. WxLogin.instance is reset
 * before each test so no login object from an earlier test is reused. The flow clicks the name on
 * the Me tab and launches the LoginActivity intent that click fired. It then clicks the login
 * button, signs in on the server, waits for the login screen to finish, and resumes the home
 * screen to read the name again.
 */
package com.privevia.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.privevia.login.account.UserManager;
import com.privevia.stubserver.WxApiServer;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.sort.MeFragment;
import com.privevia.wall_paper.business.setting.SettingActivity;
import com.privevia.wechat.WxApiStandIn;
import com.privevia.wechat.auth.WxLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Conscrypt off: the JDK TLS talks to the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginActivityTest {
    private WxApiServer server;

    @Before
    public void setUp() throws Exception {
        WxLogin.instance = null;
        server = WxApiStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        WxApiStandIn.stop(server);
    }

    @Test
    public void loggingInFromTheMeTabShowsTheProfileAndLogoutClearsIt() throws Exception {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        // MeFragment is hosted on a plain FragmentActivity and added with commitNow, so its views
        // exist before findViewById.
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        TextView name = home.get().findViewById(R.id.tv_name);
        assertEquals("游客", name.getText().toString());
        name.performClick();
        // Robolectric records but does not start the activity, so the intent is read here and
        // LoginActivity is built from it by hand.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        login.findViewById(R.id.btn_wx_login).performClick();
        // The pipe-separated profile gives the name shown later, and its last field ends the
        // avatar URL checked below.
        WxApiStandIn.signIn("小明|1|Guangdong|Shenzhen|CN|3366ff");
        WxApiStandIn.await(login::isFinishing);
        assertEquals("https://api.weixin.qq.com/avatar/3366ff", UserManager.getAvatarUrl());
        // The new name is read only after the home screen is paused and resumed.
        home.pause().resume();
        assertEquals("小明", name.getText().toString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout asks for confirmation; its positive button is clicked and the looper idled before
        // the settings screen is finishing.
        settings.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        home.pause().resume();
        assertEquals("游客", name.getText().toString());
        // After logout the name is back to the logged-out text and the avatar URL is null.
        assertNull(UserManager.getAvatarUrl());
    }
}
