package com.zj.zjsdkplug.internal.splash;

import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * MBridge 开屏广告，不带 Activity：MBSplashHandler(placementId, unitId, ...) 加载与展示
 */
public class SourceFiveExpressSplashAd extends SourceFiveSplashAd {

    public SourceFiveExpressSplashAd(AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(null, callback, posId, adSlot);
    }
}
