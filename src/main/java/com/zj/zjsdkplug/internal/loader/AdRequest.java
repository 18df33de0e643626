package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 单个代码位的广告请求
 */
public interface AdRequest<T> {

    AdSlot2 getSlot();

    boolean isValid();

    void loadAd();

    T getAd();
}
