/*
 * Carries the reward name, amount, user id and orientation that TtAdLoader copies into a
 * rewarded-video request.
 */
package com.privevia.advertisement.tt;

import android.text.TextUtils;

import com.privevia.assemble.context.AppContext;
import com.privevia.assemble.security.HashUtils;
import com.privevia.assemble.util.DeviceUtils;

public class RewardParams {

    private String userId;
    private String rewardName;
    private int rewardAmount;
    private int orientation;

    /**
     * Delegates with an empty user id, amount 1 and orientation 1, so the device-id lookup below
     * supplies the user id.
     */
    public RewardParams(String rewardName) {
        this("", rewardName, 1);
    }

    public RewardParams(String userId, String rewardName, int rewardAmount) {
        this(userId, rewardName, rewardAmount, 1);
    }

    public RewardParams(String userId, String rewardName, int rewardAmount, int orientation) {
        // A null or empty user id falls back to the device id. If that lookup throws, a hash of
        // the current time in milliseconds is used instead, so a failed lookup never escapes the
        // constructor.
        if (TextUtils.isEmpty(userId)) {
            try {
                this.userId = DeviceUtils.getDeviceId(AppContext.get());
            } catch (Exception e) {
                this.userId = HashUtils.hash(String.valueOf(System.currentTimeMillis()));
            }
        } else {
            this.userId = userId;
        }
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;

        this.orientation = orientation;
    }

    public String getUserId() {
        return userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getOrientation() {
        return orientation;
    }

}
