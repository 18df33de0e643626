package com.zj.zjsdkplug.internal.interstitial;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Sigmob 全屏插屏（interstitial_type 1）：Sigmob 4.x 中仍是 WindNewInterstitialAd，全屏样式由代码位的设置决定
 */
public class Type6Mode1Adapter extends Type6Mode0Adapter {

    public Type6Mode1Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
    }
}
