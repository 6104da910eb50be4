/*
 * Supplies one permission guide view: getWrapperView builds an AutoBootV1Layout, and getRawId
 * reports the same drawable that the layout sets as its background. The layout fills itself once,
 * taking the app icon and name from the shared PermissionInfo singleton.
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

public class VivoPermissionV1Auto implements IPermissionWrapperView {
  @Override
  public View getWrapperView(Context context) {
    return new AutoBootV1Layout(context);
  }

  @Override
  public int getRawId() {
    return DrawableIds.vivo_autoboot_permission_v1_2;
  }

  @Override
  public boolean isUseRawResource() {
    return false;
  }

  public class AutoBootV1Layout extends RelativeLayout {
    public AutoBootV1Layout(Context context) {
      super(context);
      this.initView();
    }

    private void initView() {
      // With this as root, View.inflate attaches the layout and returns this, so viewContent is
      // the layout itself.
      View viewContent = inflate(getContext(), LayoutIds.vivo_autoboot_permission_v1_2, this);

      viewContent.setBackgroundResource(DrawableIds.vivo_autoboot_permission_v1_2);
      // The inflated layout must hold an ImageView with id img_icon and a TextView with id
      // txt_name, or these lookups give null and the calls below throw.
      ImageView imgIcon = (ImageView) viewContent.findViewById(ViewIds.img_icon);
      imgIcon.setImageResource(PermissionInfo.getInstance().getAppIcon());
      TextView txtName = (TextView) viewContent.findViewById(ViewIds.txt_name);
      txtName.setText(PermissionInfo.getInstance().getAppName());
    }

  }
}
