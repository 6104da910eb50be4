/*
 * Static accessors over the "sp_ad_config" preference file, which holds the ad-control flag and
 * the two app ids.
 */
package com.privevia.advertisement.api;

import com.privevia.assemble.util.SpUtil;

public class AdControlPrefs {
    public static void saveAdControl(String adControlString) {
        SpUtil.put("sp_ad_config", "ad_control", adControlString);
    }

    public static void clearAdControl() {
        SpUtil.remove("sp_ad_config", "ad_control");
    }

    /**
     * Only the exact string "0" turns ads off. A missing key reads as "" and counts as open, and
     * so does any other value, such as "1" or "false".
     */
    public static boolean isAdControlOpen() {
        String controlString = SpUtil.getString("sp_ad_config", "ad_control", "");
        return !"0".equals(controlString);
    }

    public static void saveTtAppId(String appId) {
        SpUtil.put("sp_ad_config", "appid_tt", appId);
    }

    public static String getTtAppId() {
        return SpUtil.getString("sp_ad_config", "appid_tt", "");
    }

    public static void saveGdtAppId(String appId) {
        SpUtil.put("sp_ad_config", "appid_gdt", appId);
    }

    public static String getGdtAppId() {
        return SpUtil.getString("sp_ad_config", "appid_gdt", "");
    }

}
