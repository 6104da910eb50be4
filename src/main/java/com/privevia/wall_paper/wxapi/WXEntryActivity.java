/*
 * Receives WeChat's callbacks through IWXAPI.handleIntent and finishes at once. A successful
 * sign-in sends its code in a GET on a worker thread, whose answer reaches a main-looper handler.
 * Every other answer is reported straight to the shared listener. Because the activity is gone by
 * the time the answer arrives, the handler is static and holds no reference to it.
 */
package com.privevia.wall_paper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privevia.assemble.util.Logger;
import com.privevia.wechat.WxConfig;
import com.privevia.wechat.auth.WxLogin;
import com.privevia.wechat.http.HttpManager;
import com.privevia.wechat.listener.Listeners;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat hands its answers to this activity. A granted sign-in's code is exchanged for the access
 * token (request 1 of WxLogin's chain), which goes on to {@link WxLogin#setAuthResult}; every other
 * answer goes to {@link Listeners#listener}. The activity finishes at once either way.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The activity can be reused for a later callback, so the new intent is handled too;
        // setIntent keeps getIntent() current.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an approved SendAuth goes to the token exchange, and its outcome is not reported to
        // Listeners.listener here.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            HttpManager.httpGet(new ExchangeHandler(), String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WxConfig.APP_ID, WxConfig.APP_SECRET, ((SendAuth.Resp) resp).code), 1);
        } else if (Listeners.listener != null) {
            // A null listener drops the answer silently. Example: a cancelled sign-in gives
            // ERR_USER_CANCEL, which fails the first test and reaches onCancel().
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Listeners.listener.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Listeners.listener.onCancel();
            } else {
                Listeners.listener.onError();
            }
        }
        finish();
    }

    /**
     * Hands the exchanged token to WxLogin, which checks it and fetches the user's profile.
     */
    private static class ExchangeHandler extends Handler {

        ExchangeHandler() {
            // Bound to the main looper, so setAuthResult runs on the UI thread although
            // HttpManager answers from a worker thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject jo = new JSONObject(msg.getData().getString("result"));
                WxLogin.getInstance().setAuthResult(jo.getString("openid"), jo.getString("access_token"),
                        jo.getString("refresh_token"), jo.getString("scope"));
            } catch (JSONException e) {
                // A body that is not JSON or lacks any of the four keys ends here, and
                // setAuthResult is not called; a failed request sends no message at all.
                Logger.debug(e.getMessage());
            }
        }
    }
}
