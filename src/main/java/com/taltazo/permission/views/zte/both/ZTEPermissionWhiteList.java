/*
 * Supplies a permission guide view: getWrapperView returns a new ZteWhiteListLayout built from
 * zte_whitelist_permission, and getRawId returns the drawable of that name. Every call makes a new
 * view; none is cached.
 */
package com.taltazo.permission.views.zte.both;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.base.PermissionBaseLayout;

/**
 * 中兴白名单界面
 * */
public class ZTEPermissionWhiteList implements IPermissionWrapperView {
    @Override
    public View getWrapperView(Context context) {
        return new ZteWhiteListLayout(context);
    }

    @Override
    public int getRawId() {
        return DrawableIds.zte_whitelist_permission;
    }

    @Override
    public boolean isUseRawResource() {
        return false;
    }

    public class ZteWhiteListLayout extends PermissionBaseLayout {
        public ZteWhiteListLayout(Context context){
            super(context);
        }
        /**
         * inflate attaches the layout to this and returns this, so the hook hands back the layout
         * itself.
         */
        @Override
        public View initView(){
            return inflate(getContext(), LayoutIds.zte_whitelist_permission, this);
        }
    }
}
