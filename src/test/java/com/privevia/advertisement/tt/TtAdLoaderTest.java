/*
 * Drives TtAdLoader's reward video and draw feed loads and checks the AdSlot each one hands to
 * TTAdManager, whose static request list is cleared before every test. completed counts onComplete
 * calls: a closed control completes inside the load call, while a load that reaches the network
 * completes only after the main looper is idled. The slot's user id equals the id set on the
 * telephony shadow when it can be read, and is 32 lowercase hex characters when reading it throws.
 */
package com.privevia.advertisement.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.privevia.advertisement.api.AdControlPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Reward video and draw feed loads against the stand-in network, which answers "no ad".
 */
@RunWith(RobolectricTestRunner.class)
public class TtAdLoaderTest {
    private Activity activity;
    private int completed;

    @Before
    public void setUp() {
        TTAdManager.getRequests().clear();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private void loadReward() {
        // Every reward load uses code id reward_pos and reward name reward, which the slot
        // assertions below look for.
        new TtAdLoader(activity).withCodeId("reward_pos")
                .loadRewardVideoAd(new RewardParams("reward"), new AdCallback() {
                    @Override
                    public void onComplete() {
                        completed++;
                    }
                });
    }

    @Test
    public void rewardWithClosedControlCompletesAtOnce() {
        // A saved "0" control ends the load inside the call, before any request is made.
        AdControlPrefs.saveAdControl("0");
        loadReward();
        assertEquals(1, completed);
        assertTrue(TTAdManager.getRequests().isEmpty());
    }

    @Test
    public void rewardLoadErrorCompletesAndSlotCarriesRewardParams() {
        // Grants READ_PHONE_STATE and sets the device id and the IMEI to one value, so the user id
        // matches whichever of the two the loader reads.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager)
                activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("device-42");
        telephony.setImei("device-42");
        loadReward();
        assertEquals(0, completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed);

        AdSlot slot = TTAdManager.getRequests().get(0);
        assertEquals("reward_pos", slot.getCodeId());
        assertEquals("reward", slot.getRewardName());
        // The amount is 1 even though RewardParams was given only a name.
        assertEquals(1, slot.getRewardAmount());
        assertEquals("device-42", slot.getUserID());
    }

    @Test
    public void rewardUserIdIsAHashWhenTheDeviceIdThrows() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager)
                activity.getSystemService(Context.TELEPHONY_SERVICE));
        // Turning off the shadow's phone state permission makes the id lookup throw; the finally
        // turns it back on even if loadReward throws.
        telephony.setReadPhoneStatePermission(false);
        try {
            loadReward();
        } finally {
            telephony.setReadPhoneStatePermission(true);
        }
        // The fallback id is checked only by its shape, 32 lowercase hex characters.
        assertTrue(TTAdManager.getRequests().get(0).getUserID().matches("[0-9a-f]{32}"));
    }

    @Test
    public void drawFeedWithoutAdLeavesTheContainerAsItWas() {
        FrameLayout container = new FrameLayout(activity);
        View shown = new View(activity);
        container.addView(shown);
        // A draw feed with no ad must leave the container untouched: the view added before stays
        // its only child.
        new TtAdLoader(activity).withCodeId("draw_pos").withContainer(container).loadDrawFeedAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("draw_pos", TTAdManager.getRequests().get(0).getCodeId());
        assertEquals(1, container.getChildCount());
        assertSame(shown, container.getChildAt(0));
    }
}
