package com.privevia.biz_base.appconfig;

/**
 * Switches of the fetched app config.
 */
public class AppConfig {

    /** Whether the splash may use the Tencent ad network: only the value "1" turns it on. */
    public static boolean isGdtEnabled() {
        return "1".equals(AppConfigHelper.getString("gdt_enabled"));
    }
}
