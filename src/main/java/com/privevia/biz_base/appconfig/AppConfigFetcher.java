/*
 * Sends the request through SmartApi.execute, which parses the reply into a JSONObject and passes
 * it to the SmartCallback. onSuccess turns the data array into AdControlDO rows and scans them in
 * order for a match. The saved strings are what AppConfigHelper.getString and AppConfig later
 * read.
 */
package com.privevia.biz_base.appconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.advertisement.api.domain.AdControlDO;
import com.privevia.assemble.context.AppContext;
import com.privevia.assemble.util.AppInfoUtil;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.SpUtil;
import com.privevia.network.api.smart.SmartApi;
import com.privevia.network.api.smart.SmartCallback;
import com.privevia.network.http.HttpRequest;

import java.util.List;
import java.util.Map;

/**
 * Fetches the "appConfig" row of the config API for this channel, version and package. Its value
 * is a JSON object; each of its entries is saved for AppConfigHelper. On a failure or without a
 * row for this channel the values saved before stay.
 */
public class AppConfigFetcher extends SmartApi {

    public void fetch() {
        HttpRequest request = HttpRequest.create("http://cms.example/index.php/Admin/Config/api");
        // channel is final so the callback compares rows against the same value sent in the
        // request. An app without channel meta-data sends "" and matches only rows with an empty
        // channel.
        final String channel = AppInfoUtil.getChannel(AppContext.get());
        request.addParam("channel", channel);
        request.addParam("version", AppInfoUtil.getVersionName(AppContext.get()));
        request.addParam("package", AppInfoUtil.getPackageName(AppContext.get()));
        request.addParam("key", "appConfig");
        execute(request, new TypeReference<JSONObject>() {
        }, new SmartCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray data = jsonObject.getJSONArray("data");
                if (data == null) {
                    return;
                }
                // Re-parsing the array as text maps each object's fields by name onto
                // AdControlDO's public fields.
                List<AdControlDO> rows = JSON.parseArray(data.toJSONString(), AdControlDO.class);
                for (AdControlDO row : rows) {
                    // A row whose channel is null never matches, since equals is called on the
                    // app's channel.
                    if ("appConfig".equals(row.config_key) && channel.equals(row.config_channel)) {
                        JSONObject values = JSON.parseObject(row.config_value);
                        for (Map.Entry<String, Object> e : values.entrySet()) {
                            // String.valueOf stores every value as text: a JSON number 1 becomes
                            // "1", which AppConfig's "1" check accepts, and a JSON null becomes
                            // "null".
                            SpUtil.put(AppConfigHelper.PREFS, e.getKey(), String.valueOf(e.getValue()));
                        }
                        // Only the first matching row is applied, and keys it lacks keep their
                        // earlier saved values.
                        return;
                    }
                }
            }

            @Override
            public void onFail(String errCause) {
                // Nothing is written on failure, so readers keep seeing the last saved config.
                Logger.debug("fetch appConfig onFail:" + errCause);
            }
        });
    }
}
