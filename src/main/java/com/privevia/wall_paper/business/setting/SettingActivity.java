/*
 * Settings screen with three buttons: one checks permissions and opens the permission screen if
 * any are missing, one shows a fixed version message, and one logs out after a confirmation
 * dialog. The logout button is shown only when a user is logged in.
 */
package com.privevia.wall_paper.business.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.utils.checker.PermissionChecker;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.assemble.views.dialog.CommonDialog;
import com.privevia.login.account.UserManager;
import com.privevia.wall_paper.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText("设置");
        findViewById(R.id.btn_permission).setOnClickListener(this);
        findViewById(R.id.btn_version).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        // Visibility is decided once, at creation, so a login or logout made elsewhere while this
        // screen stays open does not change it.
        findViewById(R.id.btn_logout).setVisibility(UserManager.isLoggedIn()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_permission:
                requestPermission();//授权
                break;
            case R.id.btn_version:
                // Performs no lookup; every tap shows the same fixed message.
                ToastUtil.showShort("已更新到最新版本");
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        new CommonDialog.Builder(this)
                .setCancelable(true)
                .setMessage("确定退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog, clears the login, then closes this screen, so the
                        // user leaves settings as soon as logout is confirmed.
                        dialog.dismiss();
                        UserManager.logout();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * 手动请求权限
     */
    private void requestPermission(){
        // Opens the accessibility permission screen only when at least one required permission is
        // still missing; otherwise it only shows a toast.
        if (!PermissionChecker.hasAllPermissions(this)) {
            PermissionAccessActivity.start(this);
        }else{
            ToastUtil.showShort("所有权限已全部开启");
        }
    }
}
