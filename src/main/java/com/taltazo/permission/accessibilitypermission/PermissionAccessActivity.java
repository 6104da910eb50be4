/*
 * Builds the screen in two parts: onCreate fills the guide area once according to the phone maker,
 * and onResume rebuilds the list of missing grants each time the screen returns. Each row opens a
 * system settings page, and coming back from it triggers onResume. Granted items then drop off,
 * and once none remain the all-granted text shows. PermissionInfo is initialised first because the
 * default tutorial shows the app's icon and name from it.
 */
package com.taltazo.permission.accessibilitypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.Resources.ViewIds;
import com.taltazo.permission.info.PermissionInfo;
import com.taltazo.permission.utils.access.AccessPermissionUtil;
import com.taltazo.permission.utils.checker.PermissionChecker;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.vivo.both.VivoPermissionV1Auto;
import com.taltazo.permission.views.vivo.both.VivoPermissionV1Trust;
import com.taltazo.permission.views.vivo.both.VivoPermissionV1WhiteList;
import com.taltazo.permission.views.vivo.both.VivoPermissionV3Shortcut;
import com.taltazo.permission.views.vivo.both.VivoPermissionWhiteListFour;
import com.taltazo.permission.views.vivo.both.VivoPermissionbackprotectStep2;
import com.taltazo.permission.views.zte.both.ZTEPermissionBackground;
import com.taltazo.permission.views.zte.both.ZTEPermissionTutorialOne;
import com.taltazo.permission.views.zte.both.ZTEPermissionV6Auto;
import com.taltazo.permission.views.zte.both.ZTEPermissionV6YTrustTwo;
import com.taltazo.permission.views.zte.both.ZTEPermissionV7Auto;
import com.taltazo.permission.views.zte.both.ZTEPermissionWhiteList;

/**
 * The permission fix screen: a row for each missing grant, opening its system settings page, and
 * the guide of this phone maker's settings screens below.
 */
public class PermissionAccessActivity extends Activity {
    /**
     * Cleared and refilled on every onResume.
     */
    private LinearLayout grantList;
    private TextView allGrantedView;

    /**
     * From a service or application context the start needs FLAG_ACTIVITY_NEW_TASK, since there is
     * no activity task to join.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionAccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.permission_access_activity);
        grantList = (LinearLayout) findViewById(ViewIds.ll_grants);
        allGrantedView = (TextView) findViewById(ViewIds.txt_all_granted);
        // Must run before addGuides, which reads the icon and name for the default tutorial.
        PermissionInfo.getInstance().init(this);
        addGuides((LinearLayout) findViewById(ViewIds.ll_guides));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user comes back from a settings page: list what is still missing.
        grantList.removeAllViews();
        // The overlay grant always counts as given below Android 6.0, so no row appears there.
        if (!AccessPermissionUtil.isAllGranted(this)) {
            addGrant("悬浮窗权限", new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
        // One row stands for the whole PermissionChecker.PERMISSIONS set; any single missing
        // permission adds it, and it opens the app's details page.
        if (!PermissionChecker.hasAllPermissions(this)) {
            addGrant("应用权限（存储、电话、位置、通话记录）",
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
        }
        // Example: overlay allowed but storage denied gives one row and hides the text; with
        // neither row added the count is 0 and the text shows.
        allGrantedView.setVisibility(grantList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addGrant(String name, final Intent settings) {
        TextView row = new TextView(this);
        // 16dp converted to pixels for this screen; at xhdpi (density 2) that is 32px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Opaque ARGB colour, with alpha byte FF.
        row.setTextColor(0xFF1976D2);
        row.setText(name + "　去开启 >");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reuses the same Intent, and the screen resumes when the user comes
                // back.
                startActivity(settings);
            }
        });
        grantList.addView(row);
    }

    /** The guide steps of vivo's and ZTE's settings screens; other makers get the default tutorial. */
    private void addGuides(LinearLayout guides) {
        IPermissionWrapperView[] steps;
        // equalsIgnoreCase matches the maker name however its case is reported.
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            steps = new IPermissionWrapperView[] {new VivoPermissionV1Trust(),
                    new VivoPermissionV1WhiteList(), new VivoPermissionWhiteListFour(),
                    new VivoPermissionV1Auto(), new VivoPermissionbackprotectStep2(),
                    new VivoPermissionV3Shortcut()};
        } else if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
            // The last ZTE step depends on the SDK: Android 7.0 (API 24, N) and later get V7Auto,
            // earlier versions V6Auto.
            steps = new IPermissionWrapperView[] {new ZTEPermissionTutorialOne(),
                    new ZTEPermissionV6YTrustTwo(), new ZTEPermissionWhiteList(),
                    new ZTEPermissionBackground(),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? new ZTEPermissionV7Auto() : new ZTEPermissionV6Auto()};
        } else {
            // With attachToRoot true, inflate returns guides itself, so the lookups below search
            // the whole container.
            View tutorial = getLayoutInflater().inflate(LayoutIds.default_permission_tutorial_01,
                    guides, true);
            ((ImageView) tutorial.findViewById(ViewIds.img_icon))
                    .setImageResource(PermissionInfo.getInstance().getAppIcon());
            ((TextView) tutorial.findViewById(ViewIds.txt_name))
                    .setText(PermissionInfo.getInstance().getAppName());
            // Skips the loop, as steps has no value on this path.
            return;
        }
        for (IPermissionWrapperView step : steps) {
            // Steps stack in array order, each full width and as tall as its content.
            guides.addView(step.getWrapperView(this), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
