package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 一个广告位的配置：竞价代码位与瀑布流分层
 */
public class AdResponse {

    public String id;
    public LinkedList<AdSlot2> slots;
    public LinkedList<AdFallbackItem> fallbackItems;
    public boolean cacheEnabled;
    public boolean bidding;
    public int bidType;
    public int adValue;
    public int intValue;

    public AdResponse(JSONObject json) {
        id = json.optString("id");
        slots = parseSlots(json.optJSONArray("slots"));
        fallbackItems = new LinkedList<>();
        JSONArray items = json.optJSONArray("fallbacks");
        for (int i = 0; items != null && i < items.length(); i++) {
            fallbackItems.add(new AdFallbackItem(items.optJSONObject(i)));
        }
        cacheEnabled = json.optInt("cache") == 1;
        bidding = json.optBoolean("bidding");
        bidType = json.optInt("bid_type");
        adValue = json.optInt("ad_value");
        intValue = json.optInt("int_value");
    }

    public static LinkedList<AdSlot2> parseSlots(JSONArray array) {
        LinkedList<AdSlot2> slots = new LinkedList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            slots.add(new AdSlot2(array.optJSONObject(i)));
        }
        return slots;
    }
}
