package com.privevia.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.privevia.login.account.UserManager;
import com.privevia.wall_paper.R;
import com.privevia.wechat.auth.WxBasicUserInfo;
import com.privevia.wechat.auth.WxLogin;
import com.privevia.wechat.auth.WxLoginCallback;

/**
 * Signs in with WeChat: the button sends the sign-in request, and the user's profile, when it
 * arrives, is kept in {@link UserManager} and the screen closes.
 */
public class LoginActivity extends Activity implements View.OnClickListener, WxLoginCallback {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WxLogin login = WxLogin.getInstance();
        login.setCallback(this);
        login.register().login();
    }

    @Override
    public void onUserInfo(WxBasicUserInfo info) {
        UserManager.login(info.getUnionId(), info.getNickname(), info.getHeadImgUrl());
        finish();
    }

    /**
     * The avatar's URL is kept with the profile; the me tab loads it from there.
     */
    @Override
    public void onAvatarLoaded(Bitmap avatar) {
    }
}
