/*
 * Builds a permission guide view from the zte_autoboot_permission_v7 layout, paired through
 * getRawId with the drawable of the same name. It differs from ZTEPermissionV6Auto only in these
 * two resource ids.
 */
package com.taltazo.permission.views.zte.both;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.base.PermissionBaseLayout;

/**
 * 中兴7.0自启动管理界面
 * */
public class ZTEPermissionV7Auto implements IPermissionWrapperView {
    @Override
    public View getWrapperView(Context context) {
        return new ZteAutoBootV7Layout(context);
    }

    @Override
    public int getRawId() {
        return DrawableIds.zte_autoboot_permission_v7;
    }

    @Override
    public boolean isUseRawResource() {
        return false;
    }

    public class ZteAutoBootV7Layout extends PermissionBaseLayout {
        public ZteAutoBootV7Layout(Context context){
            super(context);
        }
        /**
         * Supplies the content for PermissionBaseLayout; the view returned is this layout, with
         * the inflated children attached.
         */
        @Override
        public View initView(){
            return inflate(getContext(), LayoutIds.zte_autoboot_permission_v7, this);
        }
    }
}
