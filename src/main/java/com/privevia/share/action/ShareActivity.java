/*
 * Runs one share to Weibo, QQ or Qzone and reports the outcome through the dispatcher in
 * ShareDispatcherHolder. onCreate reads the entity and channel code from its intent and starts the
 * SDK call. Results come back through onNewIntent for Weibo and onActivityResult for Tencent. They
 * land in the SDK listener methods, which funnel into onShareSuccess, onShareCancel or
 * onShareFailure. Each of those notifies the dispatcher, which clears the holder, and then
 * finishes the activity.
 */
package com.privevia.share.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.privevia.share.ShareChannel;
import com.privevia.share.ShareConfig;
import com.privevia.share.ShareDispatcher;
import com.privevia.share.ShareEntity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareActivity extends Activity implements WbShareCallback, IUiListener {

    private ShareEntity entity;
    private ShareChannel channel;
    /**
     * Captured once here, before any notify call clears the holder, so later SDK callbacks still
     * reach the same dispatcher.
     */
    private ShareDispatcher dispatcher;
    private WbShareHandler weiboShareApi;
    private Tencent tencentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Weibo SDK is installed with the ShareConfig credentials before the share handler is
        // created and registered.
        WbSdk.install(this, new AuthInfo(this, ShareConfig.weiboAppKey,
                ShareConfig.weiboRedirectUrl, ShareConfig.weiboScope));

        weiboShareApi = new WbShareHandler(this);
        weiboShareApi.registerApp();

        // The same Tencent object is shared across activities; shareByChannel checks it for null
        // before any QQ or Qzone share.
        tencentApi = TencentHolder.getTencent();
        dispatcher = ShareDispatcher.ShareDispatcherHolder.getInstance().getDispatcher();

        entity = getIntent().getParcelableExtra("ENTITY");
        // A missing CHANNEL extra defaults to 0, which the check below rejects, as it rejects
        // TIMELINE, SESSION and a null entity. Only codes 3, 4 and 5 get through.
        int type = getIntent().getIntExtra("CHANNEL", 0);
        if (entity == null || !(type == ShareChannel.QQ.getType() || type == ShareChannel.QZONE
                .getType() || type == ShareChannel.WEIBO.getType())) {
            if (dispatcher != null) {
                dispatcher.notifyFailure("分享失败");
            }
            finish();
            return;
        }
        // type is already known to be 3, 4 or 5 here, so from never falls back to TIMELINE.
        channel = ShareChannel.from(type);
        shareByChannel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only Weibo results arrive this way; doResultIntent calls back into the onWbShare methods
        // below.
        if (channel == ShareChannel.WEIBO) {
            weiboShareApi.doResultIntent(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to Tencent.handleResultData; every code still reaches
        // the superclass.
        if (requestCode == Tencent.REQUEST_QQ_SHARE || requestCode == Tencent.REQUEST_QZONE_SHARE) {
            Tencent.handleResultData(data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TencentHolder keeps the same Tencent object after this release, and the next activity
        // reuses it.
        if (tencentApi != null) tencentApi.releaseResource();
    }

    /**
     * The three Weibo and three Tencent listener methods map one to one onto the private success,
     * cancel and failure handlers.
     */
    @Override // WeiboCallback start
    public void onWbShareSuccess() {
        onShareSuccess();
    }

    @Override
    public void onWbShareCancel() {
        onShareCancel();
    }

    @Override
    public void onWbShareFail() {
        onShareFailure();
    }
    //WeiboCallback end


    @Override // for tencent start
    public void onComplete(Object response) {
        onShareSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        onShareFailure();
    }

    @Override
    public void onCancel() {
        onShareCancel();
    }
    // for tencent end


    private void onShareSuccess() {
        // The dispatcher is null when no caller registered one; the activity still finishes.
        if (dispatcher != null) {
            dispatcher.notifySuccess();
        }
        finish();
    }

    private void onShareCancel() {
        if (dispatcher != null) {
            dispatcher.notifyCancel();
        }
        finish();
    }

    private void onShareFailure() {
        if (dispatcher != null) {
            // The message is always the same fixed text; neither SDK's error detail is passed on.
            dispatcher.notifyFailure("分享失败");
        }
        finish();
    }

    private void shareByChannel() {
        if (channel == ShareChannel.WEIBO) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // Empty parts are left out. For example, title "A", content null and url "u" give "A u".
            textObject.text = "";
            for (String part : new String[]{entity.title, entity.content, entity.url}) {
                if (!TextUtils.isEmpty(part)) {
                    textObject.text += (textObject.text.isEmpty() ? "" : " ") + part;
                }
            }

            weiboMessage.textObject = textObject;

            // An image object is attached even when imagePath is null.
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = entity.imagePath;
            weiboMessage.imageObject = imageObject;

            weiboShareApi.shareMessage(weiboMessage, true);
        } else {
            // Without a Tencent instance the share fails at once and the activity finishes.
            if (tencentApi == null) {
                onShareFailure();
                return;
            }
            if (channel == ShareChannel.QQ) {
                // QQ picks an image-only share or a link share with isImageShare; Qzone always
                // gets the link-style bundle.
                if (entity.isImageShare()) {
                    shareQqImage();
                } else {
                    shareQqLink();
                }

            } else {
                // Only QZONE can reach here, because WEIBO is handled above and onCreate admits
                // only three channels.
                shareQzone();
            }
        }
    }

    void shareQqLink() {

        final Bundle params = new Bundle();
        params.putString("title", entity.title);
        params.putString("summary", entity.content);
        params.putString("targetUrl", entity.url);
        params.putString("appName", "示例应用");
        params.putString("imageUrl", entity.imageUrl);
        // req_type is 1 here and in shareQzone, and 5 in shareQqImage.
        params.putInt("req_type", 1);
        tencentApi.shareToQQ(this, params, this);
    }

    void shareQqImage() {
        final Bundle params = new Bundle();
        // Only the local imagePath is sent; title, content and url are left out of this share.
        params.putString("imageLocalUrl", entity.imagePath);
        params.putString("appName", "示例应用");
        params.putInt("req_type", 5);
        tencentApi.shareToQQ(this, params, this);
    }

    void shareQzone() {
        final Bundle params = new Bundle();
        // Qzone takes a list of image URLs; this one holds a single element, which is null when
        // imageUrl is unset.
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
        tencentApi.shareToQzone(this, params, this);
    }
}
