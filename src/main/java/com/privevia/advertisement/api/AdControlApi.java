/*
 * Fetches the ad-control setting for this app's channel, version and package from a remote config
 * endpoint, then caches the matching value through AdControlPrefs for SplashAdLoader to read
 * later. A response item counts only when its config_key is "adControl" and its config_channel
 * equals the current channel, and the first such item wins. Empty data, no channel match and a
 * failed request all clear the cached value, which isAdControlOpen then reads as open.
 */
package com.privevia.advertisement.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.advertisement.api.domain.AdControlDO;
import com.privevia.assemble.context.AppContext;
import com.privevia.assemble.util.AppInfoUtil;
import com.privevia.assemble.util.Logger;
import com.privevia.network.api.smart.SmartApi;
import com.privevia.network.api.smart.SmartCallback;
import com.privevia.network.http.HttpRequest;

import java.util.List;

public class AdControlApi extends SmartApi {

    /**
     * callback may be null: the result still lands in AdControlPrefs, so a caller can start the
     * fetch and read the preference later.
     */
    public void fetchAdControl(final AdControlCallback callback) {
        HttpRequest request = HttpRequest.create("http://cms.example/index.php/Admin/Config/api");
        String channel = AppInfoUtil.getChannel(AppContext.get());
        request.addParam("channel", channel);
        String version = AppInfoUtil.getVersionName(AppContext.get());
        request.addParam("version", version);
        String packageName = AppInfoUtil.getPackageName(AppContext.get());
        request.addParam("package", packageName);
        request.addParam("key", "adControl");
        Logger.debug("channel: " + channel);
        Logger.debug("version: " + version);
        Logger.debug("package: " + packageName);
        Logger.debug("key: adControl");
        Logger.debug(request.getParams().toString());
        // The body is parsed as a raw JSONObject, and its "data" array is serialized again and
        // parsed into AdControlDO objects below.
        super.execute(request, new TypeReference<JSONObject>() {
        }, new SmartCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.debug("getAdControl http json result:" + jsonObject.toJSONString());
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null && dataArray.size() > 0) {
                    List<AdControlDO> list = JSON.parseArray(dataArray.toJSONString(), AdControlDO.class);
                    for (AdControlDO item : list) {
                        if ("adControl".equals(item.config_key)) {
                            // Example: with channel "a" and items (adControl, "b") and (adControl,
                            // "a", value "0"), the first item is skipped and "0" is saved, which
                            // turns splash ads off.
                            if (AppInfoUtil.getChannel(AppContext.get()).equals(item.config_channel)) {
                                AdControlPrefs.saveAdControl(item.config_value);
                                if (callback != null) {
                                    callback.onControl(item);
                                }
                                // Returning here ends the scan, so later items for the same key
                                // and channel are ignored and onNoControl is not also fired.
                                return;
                            }
                        }
                    }
                    //没有命中渠道，清除广告控制
                    AdControlPrefs.clearAdControl();
                    if (callback != null) {
                        callback.onNoControl();
                    }
                } else {
                    //没有控制，清除广告控制
                    AdControlPrefs.clearAdControl();
                    if (callback != null) {
                        callback.onNoControl();
                    }
                }
            }

            @Override
            public void onFail(String errCause) {
                // A failed request clears the cache too, so after a network error isAdControlOpen
                // reads open instead of keeping an earlier "0".
                Logger.debug("getAdControl onFail:" + errCause);
                //接口出错时清除广告控制
                AdControlPrefs.clearAdControl();
                if (callback != null) {
                    callback.onNoControl();
                }
            }
        });
    }

    /**
     * A fetch with a non-null callback reports through exactly one of these: onControl with the
     * matched item, or onNoControl.
     */
    public interface AdControlCallback {
        void onControl(AdControlDO adControlDO);
        void onNoControl();
    }
}
