package com.zj.zjsdkplug.internal.interstitial;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 百度激励插屏（interstitial_type 3）：同一 ExpressInterstitialAd，总是全屏展示，关闭即看完
 * （激励广告位中百度把 ExpressInterstitialAd 当激励用，见 rewarded/BaiduExpressRewardedAd）
 */
public class Type4Mode3Adapter extends Type4Mode0Adapter {

    public Type4Mode3Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
    }

    @Override
    public boolean isDialogFrame() {
        return false;
    }
}
