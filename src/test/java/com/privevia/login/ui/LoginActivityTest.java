package com.privevia.login.ui;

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
import com.privevia.wall_paper.business.setting.SettingActivity;
import com.privevia.wechat.WxApiStandIn;
import com.privevia.wechat.auth.WxLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.privevia.stubserver.WxApiServer;

/** The JDK's TLS talks to the WeChat API stand-in; Conscrypt stays out of its way. */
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
  public void loggingInKeepsTheProfileAndLogoutClearsIt() throws Exception {
    final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.btn_wx_login).performClick();
    WxApiStandIn.signIn("小明|1|Guangdong|Shenzhen|CN|3366ff");
    WxApiStandIn.await(login::isFinishing);
    assertTrue(UserManager.isLoggedIn());
    assertEquals("小明", UserManager.getNickname());
    assertEquals("https://api.weixin.qq.com/avatar/3366ff", UserManager.getAvatarUrl());

    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    View logout = settings.findViewById(R.id.btn_logout);
    assertEquals(View.VISIBLE, logout.getVisibility());
    logout.performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(UserManager.isLoggedIn());
    assertNull(UserManager.getNickname());
    assertNull(UserManager.getAvatarUrl());
    assertTrue(settings.isFinishing());
  }
}
