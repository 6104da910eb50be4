/*
 * Runs WeChat OAuth login through the open SDK and the sns web API. register() registers the app
 * id, and login() sends an auth request to the client. The caller passes the returned tokens to
 * setAuthResult, which starts a chain of HTTP GETs whose replies reach ResultHandler by request
 * code: 2 checks the token, 3 refreshes it, 4 fetches the profile and 5 downloads the avatar.
 * Results go to the single stored WxLoginCallback. Parse failures are only logged, so the callback
 * is then never called.
 */
package com.privevia.wechat.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privevia.assemble.context.AppContext;
import com.privevia.assemble.util.Logger;
import com.privevia.wechat.WxConfig;
import com.privevia.wechat.http.HttpManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLogin {
    /**
     * Creates the shared instance on the first call, and later calls return that same object.
     */
    public static WxLogin getInstance() {
        if (instance == null) {
            instance = new WxLogin();
        }
        return instance;
    }

    private WxLogin() {
        // context is set by its field initializer before the constructor body runs, so it is ready
        // when createWXAPI uses it.
        api = WXAPIFactory.createWXAPI(context, WxConfig.APP_ID, false);
        // Handler with no Looper argument binds to the looper of the thread that first calls
        // getInstance, and every reply is handled there.
        resultHandler = new ResultHandler();
    }

    public static WxLogin instance;
    private final IWXAPI api;
    private final Context context = AppContext.get();
    /**
     * Only one callback is held, and setCallback replaces any earlier one.
     */
    private WxLoginCallback callback;
    String openId;
    String accessToken;
    String refreshToken;
    String scope;

    private ResultHandler resultHandler;
    private boolean refreshReceiverRegistered;

    /**
     * Registers the app id now, and again whenever the WeChat client broadcasts its refresh
     * action; the receiver for that is registered once. Returns this so login() can be chained.
     */
    public WxLogin register() {
        api.registerApp(WxConfig.APP_ID);
        if (refreshReceiverRegistered) {
            return this;
        }
        refreshReceiverRegistered = true;
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(WxConfig.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        return this;
    }

    public WxLogin login() {
        // No reply to sendReq comes back through this class; the tokens must be passed in through
        // setAuthResult.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        return this;
    }

    public void setAuthResult(String openId, String accessToken, String refreshToken, String scope) {
        // The tokens are stored first because checkAuthValid and every later step build their URLs
        // from these fields.
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.scope = scope;

        checkAuthValid();

    }

    public void setCallback(WxLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 检验授权凭证（access_token）是否有效
     */
    private void checkAuthValid() {
        HttpManager.httpGet(resultHandler, String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId), 2);
    }

    /**
     * 获取用户个人信息
     */
    private void requestUserInfo() {
        HttpManager.httpGet(resultHandler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
    }


    /**
     * 刷新或续期access_token
     */
    private void refreshAuthToken() {
        // Needs only refreshToken and the app id; the reply in case 3 overwrites all four token
        // fields.
        HttpManager.httpGet(resultHandler, String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", WxConfig.APP_ID, refreshToken), 3);
    }


    private class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // what holds the request code passed to HttpManager. The "result" bundle string holds
            // the response body for codes 2 to 4, and "imgdata" holds the image bytes for code 5.
            int requestType = msg.what;
            Bundle data = msg.getData();


            switch (requestType) {
                case 2:// 检验access_token是否有效

                    try {
                        JSONObject jo = new JSONObject(data.getString("result"));
                        // getInt throws when errcode is absent; the exception is logged and the
                        // chain stops. errcode 0 goes straight to case 4, and any other value
                        // refreshes the token first.
                        int errcode = jo.getInt("errcode");
                        if (errcode == 0) {// 授权状态有效 ，去获取用户信息
                            requestUserInfo();
                        } else {//授权状态无效| 刷新或续期access_token
                            refreshAuthToken();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.debug(e.getMessage());
                    }
                    break;
                case 3:// 刷新或续期access_token

                    try {
                        JSONObject refreshResult = new JSONObject(data.getString("result"));
                        openId = refreshResult.getString("openid");
                        accessToken = refreshResult.getString("access_token");
                        refreshToken = refreshResult.getString("refresh_token");
                        scope = refreshResult.getString("scope");
                        // Same request as requestUserInfo, built from the fields that were just
                        // refreshed.
                        HttpManager.httpGet(resultHandler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.debug(e.getMessage());
                    }
                    break;
                case 4:// 获取用户信息

                    try {
                        JSONObject userInfoResult = new JSONObject(data.getString("result"));
                        Logger.debug("GET_INFO:" + userInfoResult.toString());
                        String headImgUrl = userInfoResult.getString("headimgurl");
                        // The avatar download is queued before anything below can throw, so case 5
                        // still runs even when this branch fails and skips onUserInfo.
                        HttpManager.downloadImage(resultHandler, headImgUrl, 5);
                        String charset = detectCharset(userInfoResult.getString("nickname"));
                        String nickname = new String(userInfoResult.getString("nickname").getBytes(charset), "utf-8");
                        String sex = userInfoResult.getString("sex");
                        String province = userInfoResult.getString("province");
                        String city = userInfoResult.getString("city");
                        String country = userInfoResult.getString("country");
                        // getString throws if unionid is absent, and onUserInfo is then skipped
                        // although the rest of the profile parsed.
                        String unionId = userInfoResult.getString("unionid");

                        if (callback != null) {
                            WxBasicUserInfo info = new WxBasicUserInfo(
                                    unionId,
                                    nickname,
                                    sex,
                                    province,
                                    city,
                                    country,
                                    headImgUrl
                            );
                            callback.onUserInfo(info);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.debug(e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Logger.debug(e.getMessage());
                    }

                    break;
                case 5:// 获取用户头像
                    byte[] imgbyte = data.getByteArray("imgdata");
                    Bitmap bitmap = null;
                    // Missing or undecodable bytes give a null bitmap, and onAvatarLoaded still
                    // receives that null.
                    if (imgbyte != null) {
                        bitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
                    }

                    if (callback!=null) {
                        callback.onAvatarLoaded(bitmap);
                    }

                    break;

            }
        }
    }

    /**
     * 猜字符集
     */
    private static String detectCharset(String str) {
        String charset = null;
        // A body read one char a byte round-trips as ISO-8859-1 and is read again as UTF-8; an
        // already decoded nickname round-trips as UTF-8 and stays as it is.
        String[] charset_array = {"ISO-8859-1", "UTF-8", "GB2312", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};

        for (int i = 0; i < charset_array.length; i++) {
            charset = charset_array[i];
            try {
                // Candidates are tried in array order. An exception from an unsupported charset is
                // swallowed and the next one is tried, and "" is returned only if none
                // round-trips.
                if (str.equals(new String(str.getBytes(charset_array[i]), charset_array[i]))) {
                    return charset;
                }
            } catch (Exception ex) {
            }
        }
        return "";
    }

}
