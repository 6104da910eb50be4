/*
 * Reads three reward-video switches from app config through AppConfigHelper. Each switch is on
 * only when its key's string value is exactly "1", so a null, missing or other value means off.
 */
package com.privevia.wall_paper.reward;

import com.privevia.biz_base.appconfig.AppConfigHelper;

/**
 * 描述：激励视频开关
 */
public class RewardVideoSwitch {
    public static boolean isBrowserExitRewardEnabled() {
        return "1".equals(AppConfigHelper.getString("reward_video_browser_exit"));
    }
    public static boolean isNetChangeRewardEnabled() {
        return "1".equals(AppConfigHelper.getString("reward_video_net_change"));
    }
    public static boolean isBackgroundRewardEnabled() {
        return "1".equals(AppConfigHelper.getString("reward_video_background"));
    }

}
