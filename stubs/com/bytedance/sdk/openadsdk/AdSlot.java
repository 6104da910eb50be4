// Stand-in for the bytedance open ad SDK's AdSlot: the request a load sends to the
// ad network. Only the builder calls the app makes, and the getters that show what was asked for.
package com.bytedance.sdk.openadsdk;

/**
 * One ad request: the ad position (code id) and, for reward videos, the reward to be checked.
 */
public class AdSlot {
    private String codeId;
    private String rewardName;
    private int rewardAmount;
    private String userID;

    public String getCodeId() {
        return codeId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getUserID() {
        return userID;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Deep links, image size, orientation and ad count only shape a real ad: not kept. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
