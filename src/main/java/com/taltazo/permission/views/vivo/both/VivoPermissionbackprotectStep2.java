/*
 * Supplies a permission guide view: getWrapperView creates a BackProtectStep2Layout, and getRawId
 * returns the permission_back_use_cpu_vivo_4_4_step_2 drawable that the layout also sets as its
 * background. The app icon and name come from the PermissionInfo singleton when the layout is
 * built.
 */
package com.taltazo.permission.views.vivo.both;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltazo.permission.Resources.DrawableIds;
import com.taltazo.permission.Resources.LayoutIds;
import com.taltazo.permission.Resources.ViewIds;
import com.taltazo.permission.info.PermissionInfo;
import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;

public class VivoPermissionbackprotectStep2 implements IPermissionWrapperView {
  @Override
  public View getWrapperView(Context context) {
    return new BackProtectStep2Layout(context);
  }

  @Override
  public int getRawId() {
      return  DrawableIds.permission_back_use_cpu_vivo_4_4_step_2;
  }

  @Override
  public boolean isUseRawResource() {
    return false;
  }

  // backprotect4.4 第二步
  public class BackProtectStep2Layout extends RelativeLayout {
    /**
     * The constructor calls initView last, after super has set up the RelativeLayout, so
     * getContext is ready for inflate.
     */
    public BackProtectStep2Layout(Context context) {
      super(context);
      this.initView();
    }

    private void initView() {
      View viewContent = inflate(getContext(), LayoutIds.permission_back_use_cpu_vivo_4_4_step_2, this);
      // The background goes on viewContent, which is this layout because inflate returns its given
      // root.
      viewContent.setBackgroundResource(DrawableIds.permission_back_use_cpu_vivo_4_4_step_2);

      ImageView imgIcon = (ImageView) viewContent.findViewById(ViewIds.img_icon);
      imgIcon.setImageResource(PermissionInfo.getInstance().getAppIcon());
      TextView txtName = (TextView) viewContent.findViewById(ViewIds.txt_name);
      txtName.setText(PermissionInfo.getInstance().getAppName());
    }

  }
}
