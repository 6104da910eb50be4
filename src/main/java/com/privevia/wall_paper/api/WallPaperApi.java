/*
 * Fetches wallpaper lists over HTTP through SmartApi.request. It decrypts each response body with
 * CipherUtil, parses it with fastjson and hands the callback a list of domain objects. Video
 * wallpapers accept two response shapes: a "res" object whose "videowp" array binds directly to
 * WallPagerDO, or a "result.data" array whose items are copied field by field. Static wallpapers
 * read a top-level "list" array into StaticPaperDO. A network failure or a null top-level object
 * goes to onFailure.
 */
package com.privevia.wall_paper.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privevia.assemble.security.cipher.CipherUtil;
import com.privevia.network.api.smart.SmartApi;
import com.privevia.network.api.smart.SmartCallback;
import com.privevia.network.http.HttpRequest;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;

import java.util.ArrayList;
import java.util.List;

public class WallPaperApi extends SmartApi {

    /**
     * Both fetch methods take this interface as a raw type, so the element type T is not checked;
     * each method passes its own domain list.
     */
    public interface WallPaperCallback<T> {
        void onSuccess(List<T> list);

        void onFailure();
    }

    public void fetchVideoWallPapers(String url, final WallPaperCallback callback) {
        request(HttpRequest.create(url), new SmartCallback<String>() {
            @Override
            public void onSuccess(String res) {
                String decryptedJson = CipherUtil.decrypt(res);

                // A null result means no top-level JSON object was read from the decrypted text,
                // and the callback gets onFailure.
                JSONObject jsonObject = JSON.parseObject(decryptedJson);
                if (jsonObject == null) {
                    callback.onFailure();
                    return;
                }
                JSONObject resJson = jsonObject.getJSONObject("res");
                // The presence of "res" chooses between the two response shapes.
                if (resJson != null) {
                    JSONArray jsonArray = jsonObject.getJSONObject("res").getJSONArray("videowp");
                    // The array is turned back into a JSON string so fastjson can bind each
                    // element to WallPagerDO by field name.
                    List<WallPagerDO> list = JSON.parseArray(jsonArray.toJSONString(),
                            WallPagerDO.class);
                    callback.onSuccess(list);
                } else {
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    JSONArray dataJsonArray = resultJson.getJSONArray("data");
                    List<WallPagerDO> list = new ArrayList<>();
                    for (Object object : dataJsonArray) {
                        JSONObject jobj = (JSONObject) object;

                        // Keys are renamed on the way in: url_video becomes view_video, title
                        // becomes tag, and url_gif becomes img.
                        String view_video = jobj.getString("url_video");

                        String tag = jobj.getString("title");
                        String img = jobj.getString("url_gif");
                        boolean is_ad = false;
                        // is_ad stays false when the key is absent; for example, an item
                        // {"title":"x"} gives tag "x" and is_ad false.
                        if (jobj.containsKey("is_ad"))
                            is_ad = jobj.getBoolean("is_ad");
                        WallPagerDO wpdo = new WallPagerDO();
                        wpdo.tag = tag;
                        wpdo.view_video = view_video;
                        wpdo.img = img;
                        wpdo.is_ad = is_ad;
                        list.add(wpdo);
                    }
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(String res) {
                callback.onFailure();
            }
        });
    }

    public void fetchStaticWallPapers(String url, final WallPaperCallback callback) {
        request(HttpRequest.create(url), new SmartCallback<String>() {
            @Override
            public void onSuccess(String res) {
                String decryptedJson = CipherUtil.decrypt(res);

                JSONObject jsonObject = JSON.parseObject(decryptedJson);
                JSONArray jsonArray;
                if (jsonObject != null) {
                    jsonArray = jsonObject.getJSONArray("list");
                    List<StaticPaperDO> list = new ArrayList<>();
                    // Each element of "list" is cast to JSONObject, so the array must hold
                    // objects.
                    for (Object object : jsonArray) {
                        JSONObject jobj = (JSONObject) object;

                        String id = jobj.getString("id");
                        String name = jobj.getString("name");
                        String ico_url = jobj.getString("ico_url");
                        String img_url = jobj.getString("img_url");
                        String ver_url = jobj.getString("ver_url");
                        String down_url = jobj.getString("down_url");
                        String time = jobj.getString("time");
                        // The value is unboxed into an int, so every item needs a downs value.
                        int downs = jobj.getInteger("downs");
                        boolean is_ad = false;
                        if (jobj.containsKey("is_ad"))
                            is_ad = jobj.getBoolean("is_ad");

                        StaticPaperDO spdo = new StaticPaperDO();
                        spdo.id = id;
                        spdo.name = name;
                        spdo.ico_url = ico_url;
                        spdo.img_url = img_url;
                        spdo.ver_url = ver_url;
                        spdo.down_url = down_url;
                        spdo.time = time;
                        spdo.downs = downs;
                        spdo.is_ad = is_ad;
                        list.add(spdo);
                    }
                    callback.onSuccess(list);
                } else {
                    // Reached only when the decrypted text gives no top-level JSON object.
                    callback.onFailure();
                }

            }

            @Override
            public void onFail(String res) {
                callback.onFailure();
            }
        });

    }
}
