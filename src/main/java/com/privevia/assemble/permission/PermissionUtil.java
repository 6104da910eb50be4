package com.privevia.assemble.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. A request with a callback answers at once when every permission
 * is already held; otherwise a headless fragment asks the user and passes the result on. An
 * instance, as BaseActivity keeps one, asks for the storage permissions a wallpaper needs.
 */
public class PermissionUtil {

    /** What saving and setting a wallpaper needs. */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int REQUEST_CODE = 1;
    private static final String FRAGMENT_TAG = "permission_request";

    private final FragmentActivity activity;

    public PermissionUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Asks for {@link #STORAGE_PERMISSIONS}; callback gets the answer. */
    public void request(PermissionCallback callback) {
        request(activity, callback, STORAGE_PERMISSIONS);
    }

    /** True when every one of permissions is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions not yet granted, without waiting for the answer. */
    public static void request(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Asks for permissions; callback.onGranted once all are held, else callback.onDenied. */
    public static void request(FragmentActivity activity, PermissionCallback callback,
            String[] permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Asks once when added, answers the callback and removes itself. */
    public static class RequestFragment extends Fragment {

        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system: the request it stood for is gone.
                remove();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {
            remove();
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
