/*
 * Provides a permission guide view: ShortcutV3Layout inflates the permission_short_cut_3_step_3
 * layout into itself and sets the drawable of the same name as its background, which getRawId also
 * returns. The app icon and name come from the PermissionInfo singleton.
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

public class VivoPermissionV3Shortcut implements IPermissionWrapperView {
  @Override
  public View getWrapperView(Context context) {
    return new ShortcutV3Layout(context);
  }

  @Override
  public int getRawId() {
    return DrawableIds.permission_short_cut_3_step_3;
  }

  @Override
  public boolean isUseRawResource() {
    return false;
  }

  /**
   * Each call to getWrapperView yields a fresh instance; nothing is cached or shared between them.
   */
  public class ShortcutV3Layout extends RelativeLayout {
    public ShortcutV3Layout(Context context) {
      super(context);
      this.initView();
    }

    private void initView() {
      View viewContent = inflate(getContext(), LayoutIds.permission_short_cut_3_step_3, this);

      viewContent.setBackgroundResource(DrawableIds.permission_short_cut_3_step_3);
      ImageView imgIcon = (ImageView) viewContent.findViewById(ViewIds.img_icon);
      // getAppIcon must give a drawable resource id, because setImageResource takes an int id.
      imgIcon.setImageResource(PermissionInfo.getInstance().getAppIcon());
      TextView txtName = (TextView) viewContent.findViewById(ViewIds.txt_name);
      txtName.setText(PermissionInfo.getInstance().getAppName());
    }

  }
}
