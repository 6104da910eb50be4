/*
 * Builds a permission guide view: getWrapperView returns a new TrustV1Layout, whose background and
 * getRawId share one drawable id. The icon and name are read from PermissionInfo when the layout
 * is built, so later changes there do not reach a view that already exists.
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

public class VivoPermissionV1Trust implements IPermissionWrapperView {

  @Override
  public View getWrapperView(Context context) {
    return new TrustV1Layout(context);
  }

  @Override
  public int getRawId() {
    return DrawableIds.vivo_trust_permission_v1_3;
  }

  @Override
  public boolean isUseRawResource() {
    return false;
  }

  /**
   * Non-static inner class, so it can only be created through an enclosing VivoPermissionV1Trust,
   * as getWrapperView does.
   */
  public class TrustV1Layout extends RelativeLayout {
    public TrustV1Layout(Context context) {
      super(context);
      this.initView();
    }

    private void initView() {
      View viewContent = inflate(getContext(), LayoutIds.vivo_trust_permission_v1_3, this);

      // viewContent is this layout, since inflate with a root returns that root.
      viewContent.setBackgroundResource(DrawableIds.vivo_trust_permission_v1_3);
      ImageView imgIcon = (ImageView) viewContent.findViewById(ViewIds.img_icon);
      imgIcon.setImageResource(PermissionInfo.getInstance().getAppIcon());
      TextView txtName = (TextView) viewContent.findViewById(ViewIds.txt_name);
      txtName.setText(PermissionInfo.getInstance().getAppName());
    }

  }
}
