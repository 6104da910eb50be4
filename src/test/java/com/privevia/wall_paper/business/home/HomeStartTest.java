package com.privevia.wall_paper.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.privevia.assemble.event.AdEvent;
import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.testutil.RealTabHost;
import com.privevia.wall_paper.R;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: splash to home, its tabs, back twice to leave, the permission fix dialog and the
 * exit event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeStartTest {

  @Test
  public void splashOpensHomeWithItsTabsBackAndExitEvent() throws Exception {
    StubServer.startAsProxy();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    FragmentTabHost tabs = home.findViewById(R.id.tabhost);
    String titles = "";
    for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
      titles += ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tv_title)).getText();
    }
    assertEquals("首页分类我的", titles);

    // The overlay grant is missing here: the dialog leads to the fix screen.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(dialog).getMessage().toString().contains("请修复权限"));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(PermissionAccessActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    home.onBackPressed();
    assertEquals("在按一次退出App", ShadowToast.getTextOfLatestToast());
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());

    HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
    EventBus.getDefault().post(new AdEvent("other"));
    assertFalse(other.isFinishing());
    EventBus.getDefault().post(new AdEvent("eventtype_exit_homeactivity"));
    assertTrue(other.isFinishing());
  }
}
