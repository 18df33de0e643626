package com.zj.zjsdkplug.internal.slot;

import org.json.JSONObject;

/**
 * 广告位中的一个ADN代码位（来自远程配置）
 */
public class AdSlot2 {

    public String id;
    public String name;
    public int type;
    public int adType;
    public String posId;
    public String slotId;
    public String placementId;
    public String realPosId;
    public String adId;
    public String pid;
    public String codeId;
    public String unitId;
    public String appId;
    public String userId; // 宿主用户ID（资讯任务 setUserId）
    public boolean bidding;
    public boolean header;
    public int price;
    public int basePrice;
    public int biddingPrice;
    public int finalPrice;
    public float floatPrice;
    public Params config;
    public Params params;
    public Params extras;
    public Params appSettings;
    public Params options;

    public AdSlot2(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        type = adType = json.optInt("type");
        posId = slotId = placementId = realPosId = adId = pid = codeId = unitId = json.optString("pos_id");
        bidding = header = json.optBoolean("bidding");
        price = basePrice = biddingPrice = finalPrice = json.optInt("price");
        floatPrice = price / 100f;
        config = params = extras = appSettings = options = new Params(json.optJSONObject("params"));
        appId = json.optString("app_id", params.getString("app_id"));
    }

    /**
     * 代码位参数
     */
    public static class Params {
        public final JSONObject json;

        public Params(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        public String getString(String key) {
            return json.optString(key, "");
        }

        public int getInt(String key) {
            return json.optInt(key, 0);
        }

        public int getInt(String key, int def) {
            return json.optInt(key, def);
        }

        public int getIntOrDefault(String key, int def) {
            return json.optInt(key, def);
        }

        public int optInt(String key, int def) {
            return json.optInt(key, def);
        }

        public int getCount() {
            return json.optInt("count", 1);
        }

        public boolean isDownloadConfirm() {
            return json.optInt("download_confirm", 0) == 1;
        }

        public boolean isDownloadConfirmEnabled() {
            return isDownloadConfirm();
        }

        public boolean isDialogFrame() {
            return json.optInt("dialog_frame", 0) == 1;
        }
    }
}
