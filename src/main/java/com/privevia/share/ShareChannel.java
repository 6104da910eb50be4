/*
 * Maps the five share targets to numeric type codes, display labels and icon resources. from turns
 * a code back into a channel, and drawable switches on the same code.
 */
package com.privevia.share;

import com.share.res.R;

public enum ShareChannel {
    TIMELINE(1, "朋友圈"), SESSION(2, "微信好友"), WEIBO(3, "微博"), QQ(4, "QQ"), QZONE(5
            , "Q空间");

    private final int type;
    private final String name;

    /**
     * Each enum constant exists once, so a value stored here is seen by every piece of code that
     * uses that constant.
     */
    public ShareEntity entry;

    ShareChannel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static ShareChannel from(int type) {
        for (ShareChannel channel : values()) {
            if (channel.type == type)
                return channel;
        }
        // Unknown codes fall back to TIMELINE; for example, from(0) and from(9) both return
        // TIMELINE.
        return TIMELINE;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int drawable() {
        switch (type) {
            case 1:
                return R.drawable.icon_share_timeline;
            case 2:
                return R.drawable.icon_share_session;
            case 3:
                return R.drawable.icon_share_weibo;
            case 4:
                return R.drawable.icon_share_qq;
            case 5:
                return R.drawable.icon_share_qzone;
        }
        // Every constant's type is 1 to 5, so each constant matches a case above; the language
        // still requires a return after the switch.
        return 0;
    }
}
