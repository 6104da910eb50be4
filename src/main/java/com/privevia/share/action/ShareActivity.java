package com.privevia.share.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.privevia.share.ShareChannel;
import com.privevia.share.ShareConfig;
import com.privevia.share.ShareDispatcher;
import com.privevia.share.ShareEntity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.b_2;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import java.util.ArrayList;

/**
 * Handles only the QQ, QZONE and WEIBO channels. The intent must carry a ShareEntity under
 * "ENTITY" and the channel type code under "CHANNEL".
 */
public class ShareActivity extends Activity implements com.sina.weibo.sdk.share.a_2, b {

    private ShareEntity entity;
    private ShareChannel channel;
    private ShareDispatcher callback;
    private com.sina.weibo.sdk.share.b weiboShareApi;
    private c tencentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Weibo setup runs for every channel, before the intent is checked.
        b_2.a(this, new AuthInfo(this, ShareConfig.weiboAppKey, ShareConfig.weiboRedirectUrl,
                ShareConfig.weiboScope));

        weiboShareApi = new com.sina.weibo.sdk.share.b(this);
        weiboShareApi.a();

        tencentApi = TencentHolder.getTencent();
        // The dispatcher is captured once here and may be null, so every notify call is
        // null-checked.
        callback = ShareDispatcher.ShareDispatcherHolder.getInstance().getDispatcher();

        entity = getIntent().getParcelableExtra("ENTITY");
        int type = getIntent().getIntExtra("CHANNEL", 0);
        // A missing entity or any other code reports failure and finishes without sharing. This
        // includes timeline, session and the default 0.
        if (entity == null || !(type == ShareChannel.QQ.getType() || type == ShareChannel.QZONE
                .getType() || type == ShareChannel.WEIBO.getType())) {
            if (callback != null) {
                callback.notifyFailure("分享失败");
            }
            finish();
            return;
        }
        // type is one of the three accepted codes here, so from() never hits its TIMELINE
        // fallback.
        channel = ShareChannel.from(type);
        shareByChannel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a Weibo share passes new intents to the Weibo share API; other channels ignore
        // them.
        if (channel == ShareChannel.WEIBO) {
            weiboShareApi.a(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to c.a; every code still reaches the superclass.
        if (requestCode == 10103 || requestCode == 10104) {
            c.a(data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because tencentApi is null whenever TencentHolder holds no instance.
        if (tencentApi != null) tencentApi.a();
    }

    @Override // WeiboCallback start
    public void a() {
        onWeiboSuccess();
    }

    @Override
    public void b() {
        onWeiboCancel();
    }

    @Override
    public void c() {
        onWeiboFailure();
    }
    //WeiboCallback end


    @Override // for tencent start
    public void a(Object o) {
        onWeiboSuccess();
    }

    @Override
    public void a(d uiError) {
        onWeiboFailure();
    }

    @Override
    public void d() {
        onWeiboCancel();
    }
    // for tencent end


    private void onWeiboSuccess() {
        if (callback != null) {
            callback.notifySuccess();
        }
        finish();
    }

    private void onWeiboCancel() {
        if (callback != null) {
            callback.notifyCancel();
        }
        finish();
    }

    private void onWeiboFailure() {
        if (callback != null) {
            callback.notifyFailure("分享失败");
        }
        finish();
    }

    private void shareByChannel() {
        if (channel == ShareChannel.WEIBO) {
            com.sina.weibo.sdk.api.a_2 weiboMessage = new com.sina.weibo.sdk.api
                    .a_2();
            TextObject textObject = new TextObject();
            // Empty parts are left out. For example, title "A", content null and url "u" give "A u".
            textObject.text = "";
            for (String part : new String[]{entity.title, entity.content, entity.url}) {
                if (!TextUtils.isEmpty(part)) {
                    textObject.text += (textObject.text.isEmpty() ? "" : " ") + part;
                }
            }

            weiboMessage.a = textObject;

            ImageObject imageObject = new ImageObject();
            // The image object is attached even when imagePath is null or empty.
            imageObject.imagePath = entity.imagePath;
            weiboMessage.b = imageObject;

            weiboShareApi.a(weiboMessage, true);
        } else {
            // QQ and Qzone shares both fail at once when no tencent instance is held.
            if (tencentApi == null) {
                onWeiboFailure();
                return;
            }
            if (channel == ShareChannel.QQ) {
                // A QQ share with a url goes out as a link even if it has an image, because
                // isImageShare() requires url to be empty.
                if (entity.isImageShare()) {
                    shareQqImage();
                } else {
                    shareQqLink();
                }

            } else {
                shareQzone();
            }
        }
    }

    void shareQqLink() {

        final Bundle params = new Bundle();
        params.putString("title", entity.title);
        params.putString("summary", entity.content);
        params.putString("targetUrl", entity.url);
        // appName is a fixed display string, not taken from the entity.
        params.putString("appName", "示例应用");
        params.putString("imageUrl", entity.imageUrl);
        params.putInt("req_type", 1);
        tencentApi.a(this, params, this);
    }

    void shareQqImage() {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", entity.imagePath);
        params.putString("appName", "示例应用");
        // The image share sends only the local path, with req_type 5 instead of the 1 used by link
        // and Qzone shares.
        params.putInt("req_type", 5);
        tencentApi.a(this, params, this);
    }

    void shareQzone() {
        final Bundle params = new Bundle();
        // Qzone takes a list of image URLs. This list always holds exactly one element, even when
        // imageUrl is null.
        params.putStringArrayList("imageUrl", new ArrayList<String>() {
            {
                add(entity.imageUrl);
            }
        });
        params.putString("title", entity.title);
        params.putString("summary", entity.content);
        params.putString("targetUrl", entity.url);
        params.putString("appName", "示例应用");
        params.putInt("req_type", 1);
        tencentApi.b(this, params, this);
    }
}
