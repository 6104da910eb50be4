/*
 * Supplies a permission guide view: ZteTrustTwoV6Layout inflates zte_trust_permission_v6_2 into
 * itself, and getRawId returns the drawable sharing that name. No app data is set here.
 */
package com.taltazo.permission.views.zte.both;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.base.PermissionBaseLayout;

/**
 * 中兴6.0 信任权限的第2步
 * */
public class ZTEPermissionV6YTrustTwo implements IPermissionWrapperView {
    @Override
    public View getWrapperView(Context context) {
        return new ZteTrustTwoV6Layout(context);
    }

    @Override
    public int getRawId() {
        return DrawableIds.zte_trust_permission_v6_2;
    }

    @Override
    public boolean isUseRawResource() {
        return false;
    }

    public class ZteTrustTwoV6Layout extends PermissionBaseLayout {
        public ZteTrustTwoV6Layout(Context context){
            super(context);
        }
        /**
         * The returned view is this object, because inflate with a root attaches the layout and
         * returns the root; the constructor itself only calls super.
         */
        @Override
        public View initView(){
            return inflate(getContext(), LayoutIds.zte_trust_permission_v6_2, this);
        }
    }
}
