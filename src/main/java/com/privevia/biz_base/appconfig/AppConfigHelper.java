package com.privevia.biz_base.appconfig;

import com.privevia.assemble.util.SpUtil;

/**
 * Reads the app config that AppConfigFetcher saved.
 */
public class AppConfigHelper {

    /** The preference name the config values live under. */
    public static final String PREFS = "sp_app_config";

    /** The saved value of the key, or null when the config has none. */
    public static String getString(String key) {
        return SpUtil.getString(PREFS, key, null);
    }
}
