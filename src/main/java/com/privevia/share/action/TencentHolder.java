package com.privevia.share.action;

import com.privevia.share.ShareConfig;
import com.tencent.tauth.c;

public class TencentHolder {
    /**
     * ShareActivity treats a null value here as a failed QQ or Qzone share.
     */
    private static c tencent;
    static c getTencent(){
        if (tencent == null) tencent = c.a(ShareConfig.qqAppId);
        return  tencent;}
}
