package com.zj.zjsdkplug.internal.adconfig;

import android.util.Pair;

import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.param.ParamEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置中的广告位列表
 */
public class AdConfig {

    public static final int NOT_FOUND = 999001;

    public final JSONArray list;

    public AdConfig(JSONArray list) {
        this.list = list == null ? new JSONArray() : list;
    }

    public AdConfig(String serialized) throws JSONException {
        this(new JSONArray(serialized));
    }

    public String serialize() {
        return list.toString();
    }

    public JSONObject entry(String id) {
        for (int i = 0; id != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && id.equals(item.optString("id"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 每次返回新解析的广告位（加载会消费其中的列表）
     */
    public AdResponse getById(String id) {
        JSONObject item = entry(id);
        return item == null ? null : new AdResponse(item);
    }

    public Pair<Integer, AdResponse> find(AdResponse data) {
        return find(0, data.id);
    }

    public Pair<Integer, AdResponse> find(int bidPrice, String id) {
        AdResponse response = getById(id);
        return new Pair<>(response == null ? NOT_FOUND : 0, response);
    }

    public String query(String encodedPid) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (ParamEncoder.encode(item.optString("id")).equals(encodedPid)) {
                return item.toString();
            }
        }
        return "";
    }
}
