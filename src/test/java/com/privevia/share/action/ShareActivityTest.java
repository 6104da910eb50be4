/*
 * Launches ShareActivity with a channel and an optional ShareEntity as intent extras, then checks
 * the intent it sends out and the outcome it reports. Each share call installs a fresh
 * ShareDispatcher whose callback appends "success", "failure " plus the message, or "cancel" to
 * outcomes, and the tests compare that list in order. Weibo answers arrive as a new intent
 * carrying a result extra, while QQ and Qzone answers arrive as an activity result. A last test
 * round-trips a ShareEntity through a Parcel.
 */
package com.privevia.share.action;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.privevia.share.ShareCallback;
import com.privevia.share.ShareChannel;
import com.privevia.share.ShareDispatcher;
import com.privevia.share.ShareEntity;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final List<String> outcomes = new ArrayList<>();

    /**
     * The activity is set up before this returns, so the outgoing share intent has already been
     * started.
     */
    private ActivityController<ShareActivity> share(ShareEntity entity, int channel) {
        ShareDispatcher.ShareDispatcherHolder.getInstance().setDispatcher(new ShareDispatcher(new ShareCallback() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onFailure(String msg) {
                outcomes.add("failure " + msg);
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        }));
        // CHANNEL is the int from ShareChannel.getType; ENTITY is left out when null so the
        // missing-entity path can be tested.
        Intent intent = new Intent().putExtra("CHANNEL", channel);
        if (entity != null) {
            intent.putExtra("ENTITY", entity);
        }
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private static ShareEntity entity(String url, String imageUrl, String imagePath) {
        // Title T and content C, with no video url or video path.
        return new ShareEntity("T", "C", url, imageUrl, imagePath, null, null);
    }

    /**
     * Replies to the request the activity made, matched by its sent intent, with the result string
     * under Tencent.EXTRA_RESULT.
     */
    private static void answer(Activity activity, IntentForResult sent, String result) {
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESULT, result));
    }

    @Test
    public void weiboSendsTheTextAndImageAndReadsTheAnswer() {
        // Each result code gets a new activity, but outcomes spans the loop, so RESULT_OK,
        // RESULT_CANCEL and RESULT_FAIL must give success, cancel and failure in that order.
        for (int result : new int[] {WbShareHandler.RESULT_OK, WbShareHandler.RESULT_CANCEL, WbShareHandler.RESULT_FAIL}) {
            ActivityController<ShareActivity> controller = share(entity("http://u", null, "/sdcard/p.png"), ShareChannel.WEIBO.getType());
            Intent sent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals("T C http://u", sent.getStringExtra(WbShareHandler.EXTRA_TEXT));
            assertEquals("/sdcard/p.png", sent.getStringExtra(WbShareHandler.EXTRA_IMAGE_PATH));
            // The result reaches the same activity as a new intent, and the activity finishes once
            // it has read it.
            controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, result));
            assertTrue(controller.get().isFinishing());
        }
        assertEquals(asList("success", "cancel", "failure 分享失败"), outcomes);
    }

    @Test
    public void qqSendsAnImageAsType5AndALinkAsType1() {
        ShareActivity activity = share(entity(null, null, "/sdcard/p.png"), ShareChannel.QQ.getType()).get();
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.REQUEST_QQ_SHARE, sent.requestCode);
        // With no url, QQ gets req_type 5 and the local image path.
        assertEquals(5, sent.intent.getIntExtra("req_type", 0));
        assertEquals("/sdcard/p.png", sent.intent.getStringExtra("imageLocalUrl"));
        answer(activity, sent, Tencent.RESULT_COMPLETE);
        assertTrue(activity.isFinishing());

        activity = share(entity("http://u", "http://i.png", "/sdcard/p.png"), ShareChannel.QQ.getType()).get();
        sent = shadowOf(activity).getNextStartedActivityForResult();
        // With a url, req_type is 1 with targetUrl, and the local image path is dropped even
        // though the entity has one.
        assertEquals(1, sent.intent.getIntExtra("req_type", 0));
        assertEquals("http://u", sent.intent.getStringExtra("targetUrl"));
        assertNull(sent.intent.getStringExtra("imageLocalUrl"));
        answer(activity, sent, Tencent.RESULT_CANCEL);
        // RESULT_COMPLETE maps to success and RESULT_CANCEL to cancel, so no failure is recorded.
        assertEquals(asList("success", "cancel"), outcomes);
    }

    @Test
    public void qzoneSendsTheLinkWithItsImage() {
        ShareActivity activity = share(entity("http://u", "http://i.png", null), ShareChannel.QZONE.getType()).get();
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Qzone uses its own request code and sends the image url as a one-item string list under
        // imageUrl.
        assertEquals(Tencent.REQUEST_QZONE_SHARE, sent.requestCode);
        assertEquals(1, sent.intent.getIntExtra("req_type", 0));
        assertEquals(asList("http://i.png"), sent.intent.getStringArrayListExtra("imageUrl"));
        assertEquals("T", sent.intent.getStringExtra("title"));
        answer(activity, sent, Tencent.RESULT_ERROR);
        // RESULT_ERROR maps to onFailure with the same message that Weibo's RESULT_FAIL gives.
        assertEquals(asList("failure 分享失败"), outcomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingEntityOrAWechatChannelFailsAtOnce() {
        // Both fail during setup and start no other activity, each adding one failure.
        ShareActivity noEntity = share(null, ShareChannel.QQ.getType()).get();
        ShareActivity wechat = share(entity("http://u", null, null), ShareChannel.SESSION.getType()).get();
        for (ShareActivity activity : asList(noEntity, wechat)) {
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(asList("failure 分享失败", "failure 分享失败"), outcomes);
    }

    @Test
    public void shareEntitySurvivesAParcel() {
        // Every field differs, so a swapped pair between writeToParcel and CREATOR would fail the
        // compare.
        ShareEntity in = new ShareEntity("t", "c", "u", "iu", "ip", "vu", "vp");
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, reading would start after the written data.
        parcel.setDataPosition(0);
        ShareEntity out = ShareEntity.CREATOR.createFromParcel(parcel);
        assertEquals(asList("t", "c", "u", "iu", "ip", "vu", "vp"),
                asList(out.title, out.content, out.url, out.imageUrl, out.imagePath, out.videoUrl, out.videoPath));
    }
}
