/*
 * Supplies a permission guide view backed by the zte_background_permission layout and drawable:
 * getWrapperView returns a new ZteBackgroundLayout, and getRawId returns the drawable id. Unlike
 * the vivo views, nothing here fills in an app icon or name.
 */
package com.taltazo.permission.views.zte.both;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.base.PermissionBaseLayout;

/**
 * 中兴后台管理权限界面
 * */
public class ZTEPermissionBackground implements IPermissionWrapperView {
    @Override
    public View getWrapperView(Context context) {
        return new ZteBackgroundLayout(context);
    }

    @Override
    public int getRawId() {
        return DrawableIds.zte_background_permission;
    }

    @Override
    public boolean isUseRawResource() {
        return false;
    }

    public class ZteBackgroundLayout extends PermissionBaseLayout {
        public ZteBackgroundLayout(Context context){
            super(context);
        }
        /**
         * Override of the PermissionBaseLayout hook; with this as root, inflate attaches the
         * layout and returns this.
         */
        @Override
        public View initView(){
            return inflate(getContext(), LayoutIds.zte_background_permission, this);
        }
    }
}
