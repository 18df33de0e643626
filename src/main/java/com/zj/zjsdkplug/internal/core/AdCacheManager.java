package com.zj.zjsdkplug.internal.core;

import com.zj.zjsdkplug.internal.loader.AdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位的缓存广告（上一次加载的次优结果）
 */
public class AdCacheManager {

    public static final Map<String, AdRequest<?>> cacheMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> AdRequest<T> get(String posId) {
        return (AdRequest<T>) cacheMap.get(posId);
    }

    public static synchronized void put(String posId, AdRequest<?> request) {
        if (request != null) {
            cacheMap.put(posId, request);
        }
    }
}
