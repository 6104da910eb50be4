package com.privevia.wall_paper.reward;

import com.privevia.biz_base.appconfig.AppConfigHelper;

/**
 * 描述：激励视频开关
 */
public class RewardVideoSwitch {
    /**
     * Each switch is on only when its config value is exactly "1". Null, empty, "0" or "true" all
     * mean off.
     */
    public static boolean isBrowserExitRewardEnabled() {
        String exitEnabled = AppConfigHelper.getString("reward_video_browser_exit");
        return "1".equals(exitEnabled);
    }
    public static boolean isNetChangeRewardEnabled() {
        String netEnabled = AppConfigHelper.getString("reward_video_net_change");
        return "1".equals(netEnabled);
    }
    public static boolean isBackgroundRewardEnabled() {
        String bgEnabled = AppConfigHelper.getString("reward_video_background");
        return "1".equals(bgEnabled);
    }

}
