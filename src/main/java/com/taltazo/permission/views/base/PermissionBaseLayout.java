package com.taltazo.permission.views.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A guide step's layout; subclasses inflate their content in {@link #initView()}.
 */
public abstract class PermissionBaseLayout extends RelativeLayout {
    public PermissionBaseLayout(Context context) {
        super(context);
        initView();
    }

    /** Inflates the step's content into this layout and returns it. */
    public abstract View initView();
}
