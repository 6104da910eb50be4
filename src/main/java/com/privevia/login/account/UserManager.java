package com.privevia.login.account;

import android.text.TextUtils;

import com.privevia.assemble.util.SpUtil;

/**
 * The signed-in account, kept in the "account" SharedPreferences: the WeChat union id, nickname
 * and avatar (the profile's URL, or a local image the user picked). Logged in while a union id is
 * kept.
 */
public class UserManager {

    private static final String PREFS = "account";
    private static final String KEY_UNION_ID = "union_id";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";

    /**
     * Keeps a signed-in WeChat user.
     */
    public static void login(String unionId, String nickname, String avatarUrl) {
        SpUtil.put(PREFS, KEY_UNION_ID, unionId);
        SpUtil.put(PREFS, KEY_NICKNAME, nickname);
        SpUtil.put(PREFS, KEY_AVATAR, avatarUrl);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(SpUtil.getString(PREFS, KEY_UNION_ID));
    }

    public static String getNickname() {
        return SpUtil.getString(PREFS, KEY_NICKNAME);
    }

    /**
     * The account's own name: its WeChat union id.
     */
    public static String getAccountName() {
        return SpUtil.getString(PREFS, KEY_UNION_ID);
    }

    public static String getAvatarUrl() {
        return SpUtil.getString(PREFS, KEY_AVATAR);
    }

    /**
     * Replaces the avatar with a local image.
     */
    public static void setAvatar(String path) {
        SpUtil.put(PREFS, KEY_AVATAR, path);
    }

    /**
     * Forgets the account.
     */
    public static void logout() {
        SpUtil.remove(PREFS, KEY_UNION_ID);
        SpUtil.remove(PREFS, KEY_NICKNAME);
        SpUtil.remove(PREFS, KEY_AVATAR);
    }
}
