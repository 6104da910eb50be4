/*
 * Creates a Tencent instance from ShareConfig.qqAppId on first use and returns the stored instance
 * once it exists.
 */
package com.privevia.share.action;

import com.privevia.share.ShareConfig;
import com.tencent.tauth.Tencent;

public class TencentHolder {
    private static Tencent tencent;
    static Tencent getTencent(){
        if (tencent == null) tencent = Tencent.createInstance(ShareConfig.qqAppId);
        return  tencent;}
}
