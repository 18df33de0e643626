package com.zj.zjsdkplug.internal.feed.config;

import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 日报频道的配置：取自远程配置中广告位 "news_channel" 的 params
 * （pages: [{type_id, title}]，native_ad_id，interstitial_ad_id，interstitial_interval_minutes），配置更新后重新读取；
 * 并记录页面的显示/隐藏时间与累计停留时长
 */
public class AdConfigManager {

    public static final String TAG = "AdConfigManager";
    public static final String POS_ID = "news_channel";

    public static final AdConfigManager instance = new AdConfigManager();

    public AdConfig source;
    public final LinkedHashMap<String, String> pages = new LinkedHashMap<>();
    public String nativeAdId = "";
    public String interstitialAdId = "";
    public int interstitialIntervalMinutes;
    public long resumeTime;
    public long pauseTime;
    public long stayDuration;

    public static AdConfigManager getInstance() {
        AdConfig config = ConfigManager.getInstance().adConfig;
        if (config != instance.source) {
            instance.apply(config);
        }
        return instance;
    }

    public synchronized void apply(AdConfig config) {
        source = config;
        JSONObject entry = config == null ? null : config.entry(POS_ID);
        JSONObject params = entry == null ? new JSONObject() : entry.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        pages.clear();
        JSONArray list = params.optJSONArray("pages");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject page = list.optJSONObject(i);
            if (page != null) {
                pages.put(page.optString("type_id"), page.optString("title"));
            }
        }
        nativeAdId = params.optString("native_ad_id");
        interstitialAdId = params.optString("interstitial_ad_id");
        interstitialIntervalMinutes = params.optInt("interstitial_interval_minutes", 3);
    }

    public void onPageResume() {
        resumeTime = System.currentTimeMillis();
    }

    public void onPagePause() {
        pauseTime = System.currentTimeMillis();
    }

    public void addStayDuration(long ms) {
        stayDuration += Math.max(0, ms);
        Logger.i(TAG, "stay " + ms + " ms, total " + stayDuration + " ms");
    }
}
