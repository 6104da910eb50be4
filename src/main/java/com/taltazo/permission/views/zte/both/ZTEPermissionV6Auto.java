/*
 * Pairs the zte_autoboot_permission_v6 layout with the drawable of the same name: getWrapperView
 * makes a fresh ZteAutoBootV6Layout on each call, and getRawId gives the drawable id.
 * isUseRawResource is fixed at false.
 */
package com.taltazo.permission.views.zte.both;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.base.PermissionBaseLayout;

/**
 * 中兴6.0自启动管理界面
 * */
public class ZTEPermissionV6Auto implements IPermissionWrapperView {
    @Override
    public View getWrapperView(Context context) {
        return new ZteAutoBootV6Layout(context);
    }

    @Override
    public int getRawId() {
        return DrawableIds.zte_autoboot_permission_v6;
    }

    @Override
    public boolean isUseRawResource() {
        return false;
    }

    /**
     * Inner, non-static subclass of PermissionBaseLayout; its only logic of its own is the layout
     * chosen in initView.
     */
    public class ZteAutoBootV6Layout extends PermissionBaseLayout {
        public ZteAutoBootV6Layout(Context context){
            super(context);
        }
        @Override
        public View initView(){
            return inflate(getContext(), LayoutIds.zte_autoboot_permission_v6, this);
        }
    }
}
