/*
 * Holds app identifiers and Weibo OAuth settings as public mutable static fields. ShareActivity
 * reads the Weibo values when it builds AuthInfo, and TencentHolder reads qqAppId when it creates
 * its Tencent instance.
 */
package com.privevia.share;

public class ShareConfig {

    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    public static String weiboRedirectUrl = "https://api.weibo.com/oauth2/default.html";
    /**
     * The scopes are joined into one comma-separated string, which ShareActivity passes to
     * AuthInfo.
     */
    public static String weiboScope = "email," +
            "direct_messages_read," +
            "direct_messages_write," +
            "friendships_groups_read," +
            "friendships_groups_write," +
            "statuses_to_me_read," +
            "follow_app_official_microblog," +
            "invitation_write";

    public static void setWxAppId(String appId){
        wxAppId = appId;
    }
}
