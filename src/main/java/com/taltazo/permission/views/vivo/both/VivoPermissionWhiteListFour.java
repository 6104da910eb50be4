/*
 * Supplies a permission guide view whose layout reuses the vivo_white_list_permission_v1_3 file,
 * while its background and getRawId use vivo_white_list_permission_4. The layout fills the icon
 * and name slots once from the PermissionInfo singleton.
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

public class VivoPermissionWhiteListFour implements IPermissionWrapperView {
  @Override
  public View getWrapperView(Context context) {
    return new WhiteListFourLayout(context);
  }

  @Override
  public int getRawId() {
    return DrawableIds.vivo_white_list_permission_4;
  }

  @Override
  public boolean isUseRawResource() {
    return false;
  }

  public class WhiteListFourLayout extends RelativeLayout {
    public WhiteListFourLayout(Context context) {
      super(context);
      this.initView();
    }

    private void initView() {
      // The v1_3 layout is shared with VivoPermissionV1WhiteList, so changing it alters both
      // screens; inflate returns this because this is the root.
      View viewContent = inflate(getContext(), LayoutIds.vivo_white_list_permission_v1_3, this);

      viewContent.setBackgroundResource(DrawableIds.vivo_white_list_permission_4);
      ImageView imgIcon = (ImageView) viewContent.findViewById(ViewIds.img_icon);
      // These values are read once here; later PermissionInfo changes do not update this view.
      imgIcon.setImageResource(PermissionInfo.getInstance().getAppIcon());
      TextView txtName = (TextView) viewContent.findViewById(ViewIds.txt_name);
      txtName.setText(PermissionInfo.getInstance().getAppName());
    }

  }
}
