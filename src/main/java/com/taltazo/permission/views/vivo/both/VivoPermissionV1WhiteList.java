/*
 * Wraps a permission guide screen whose layout and background drawable share the
 * vivo_white_list_permission_v1_3 name, and getRawId reports that same drawable. getWrapperView
 * makes a new WhiteListV1Layout on each call, and each one is filled once with the icon and name
 * held by the PermissionInfo singleton.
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

public class VivoPermissionV1WhiteList implements IPermissionWrapperView {
  @Override
  public View getWrapperView(Context context) {
    return new WhiteListV1Layout(context);
  }

  @Override
  public int getRawId() {
    return DrawableIds.vivo_white_list_permission_v1_3;
  }

  @Override
  public boolean isUseRawResource() {
    return false;
  }

  public class WhiteListV1Layout extends RelativeLayout {
    public WhiteListV1Layout(Context context) {
      super(context);
      this.initView();
    }

    private void initView() {
      // Attaching to this makes inflate return this, so the background and lookups below act on
      // the layout itself.
      View viewContent = inflate(getContext(), LayoutIds.vivo_white_list_permission_v1_3, this);

      viewContent.setBackgroundResource(DrawableIds.vivo_white_list_permission_v1_3);
      ImageView imgIcon = (ImageView) viewContent.findViewById(ViewIds.img_icon);
      imgIcon.setImageResource(PermissionInfo.getInstance().getAppIcon());
      // txt_name must exist in the layout; a missing id leaves null and setText then throws.
      TextView txtName = (TextView) viewContent.findViewById(ViewIds.txt_name);
      txtName.setText(PermissionInfo.getInstance().getAppName());
    }

  }
}
