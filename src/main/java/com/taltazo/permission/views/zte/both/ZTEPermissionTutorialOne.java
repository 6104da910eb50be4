/*
 * Supplies a permission guide view from the default_permission_tutorial_01 layout, and getRawId
 * returns the drawable of the same name. ZteTutorialOneLayout only forwards its constructor to
 * PermissionBaseLayout and supplies the layout through initView.
 */
package com.taltazo.permission.views.zte.both;

import android.content.Context;
import android.view.View;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;
import com.taltazo.permission.views.base.PermissionBaseLayout;

/**
 * 中兴引导界面
 * */
public class ZTEPermissionTutorialOne implements IPermissionWrapperView {
    @Override
    public View getWrapperView(Context context) {
        return new ZteTutorialOneLayout(context);
    }

    @Override
    public int getRawId() {
        return DrawableIds.default_permission_tutorial_01;
    }

    @Override
    public boolean isUseRawResource() {
        return false;
    }

    public class ZteTutorialOneLayout extends PermissionBaseLayout {
        public ZteTutorialOneLayout(Context context){
            super(context);
        }
        /**
         * Returns this layout itself, since inflate with a non-null root attaches the content to
         * it and returns that root.
         */
        @Override
        public View initView(){
            return inflate(getContext(), LayoutIds.default_permission_tutorial_01, this);
        }
    }
}
