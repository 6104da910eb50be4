/*
 * Hosts MeFragment in a plain FragmentActivity and checks what each row starts, the name and
 * portrait before and after UserManager.login, the permission fix row, and picking a portrait.
 * click() taps a view and reads the class of the activity it started, so every tap checked that
 * way must start exactly one activity. Changes to the name and the fix row are checked only after
 * the host is paused and resumed. The portrait is checked by polling until an image arrives.
 */
package com.privevia.wall_paper.business.home.sort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.login.account.UserManager;
import com.privevia.login.ui.LoginActivity;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.business.home.pageskipping.MyDeskActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyDynamicActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyScreenActivity;
import com.privevia.wall_paper.business.home.pageskipping.MyStaticActivity;
import com.privevia.wall_paper.business.setting.SettingActivity;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The Me tab: profile name and portrait for guests and users, its rows, the permission fix hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * If the tap starts nothing, getNextStartedActivity returns null and getComponent throws
     * NullPointerException.
     */
    private static String click(View root, ShadowActivity shadow, int id) {
        root.findViewById(id).performClick();
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsNameAndPortraitFollowTheAccount() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MeFragment me = new MeFragment();
        me.setUserVisibleHint(true); // as a pager does before the view exists
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        View root = me.getView();
        ShadowActivity shadow = shadowOf(host.get());
        TextView name = root.findViewById(R.id.tv_name);
        // With no login, the name shows the guest label, and both the name and the portrait lead
        // to login.
        assertEquals("游客", name.getText().toString());
        assertEquals(LoginActivity.class.getName(), click(root, shadow, R.id.tv_name));
        assertEquals(LoginActivity.class.getName(), click(root, shadow, R.id.iv_portrait));
        assertEquals(MyDynamicActivity.class.getName(), click(root, shadow, R.id.ll_my_dynamicfav));
        assertEquals(MyStaticActivity.class.getName(), click(root, shadow, R.id.ll_my_staticfav));
        assertEquals(MyScreenActivity.class.getName(), click(root, shadow, R.id.ll_my_screen));
        assertEquals(MyDeskActivity.class.getName(), click(root, shadow, R.id.ll_my_desk));
        assertEquals(SettingActivity.class.getName(), click(root, shadow, R.id.ll_setup));
        // About and privacy open the same web screen and differ only in their extra_url.
        root.findViewById(R.id.ll_about).performClick();
        Intent page = shadow.getNextStartedActivity();
        assertEquals(H5WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://cms.example/index.php/Home/Index/page.html?id=32", page.getStringExtra("extra_url"));
        root.findViewById(R.id.ll_privacy).performClick();
        assertEquals("http://cms.example/index.php/Home/Index/page.html?id=42",
                shadow.getNextStartedActivity().getStringExtra("extra_url"));
        // Overlays cannot be drawn yet, so the fix row is visible and leads to the permission
        // screen.
        View fix = root.findViewById(R.id.ll_permission_fix);
        assertEquals(View.VISIBLE, fix.getVisibility());
        assertEquals(PermissionAccessActivity.class.getName(), click(root, shadow, R.id.ll_permission_fix));

        // Granting overlays and logging in take effect only after the resume below; with an empty
        // second argument the name falls back to the id, so it shows union-7, and then Ann once
        // that argument is given.
        ShadowSettings.setCanDrawOverlays(true);
        UserManager.login("union-7", "", "");
        host.pause().resume();
        assertEquals(View.GONE, fix.getVisibility());
        assertEquals("union-7", name.getText().toString());
        UserManager.login("union-7", "Ann", "");
        host.pause().resume();
        assertEquals("Ann", name.getText().toString());

        // An 8×8 PNG in the app's files directory serves as the picked image.
        File png = new File(host.get().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Logged in, a tap on the portrait now asks for an image instead of opening login.
        root.findViewById(R.id.iv_portrait).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Delivers the pick result with the file's URI; the file's path is then stored as the
        // avatar.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(png.getPath(), UserManager.getAvatarUrl());
        ImageView portrait = root.findViewById(R.id.iv_portrait);
        // Polls up to 200 times with 50 ms sleeps (about 10 s), idling the main looper each time
        // so the loaded image can be set.
        for (int i = 0; i < 200 && portrait.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) portrait.getDrawable()).getBitmap();
        // Glide's fit of the picked file to the view, not the 48 px default portrait
        assertEquals(64, shown.getWidth());
    }
}
