package com.privevia.assemble.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts a fragment into a container.
 */
public class FragmentUtil {

    /** Replaces what the container shows with the fragment. */
    public static void showFragment(FragmentManager fm, Fragment fragment, String tag, int containerId) {
        fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Adds the fragment to the container. */
    public static void addFragment(FragmentManager fm, Fragment fragment, String tag, int containerId) {
        fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
