package com.taltazo.permission.views;

import android.content.Context;
import android.view.View;

/**
 * Types of the permission guide views.
 */
public final class Interfaces {
    private Interfaces() {
    }

    /** One guide step of a phone maker's settings screen. */
    public interface IPermissionWrapperView {
        /** A new view of this step. */
        View getWrapperView(Context context);

        /** The step's image, shown alone when {@link #isUseRawResource()} is true. */
        int getRawId();

        boolean isUseRawResource();
    }
}
