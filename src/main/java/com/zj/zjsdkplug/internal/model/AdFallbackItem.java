package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 瀑布流的一层
 */
public class AdFallbackItem {

    public final LinkedList<AdSlot2> slots;
    public int timeout;
    public float price;
    public int group;
    public int sortType;

    public AdFallbackItem(JSONObject json) {
        slots = AdResponse.parseSlots(json.optJSONArray("slots"));
        timeout = json.optInt("timeout");
        price = (float) json.optDouble("price", 0);
        group = json.optInt("group");
        sortType = json.optInt("sort_type");
    }
}
