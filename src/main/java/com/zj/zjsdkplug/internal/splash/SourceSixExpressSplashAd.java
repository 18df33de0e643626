package com.zj.zjsdkplug.internal.splash;

import com.sigmob.windad.splash.WindSplashAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * Sigmob 开屏（splash_type 1）：同一 WindSplashAD，请求带上应用名与描述，由 SDK 渲染底部应用 Logo 区域（半屏开屏）
 */
public class SourceSixExpressSplashAd extends SourceSixSplashAd {
    public static final String TAG = "--107";

    public SourceSixExpressSplashAd(AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
    }

    @Override
    public WindSplashAdRequest buildRequest() {
        WindSplashAdRequest request = super.buildRequest();
        try {
            request.setAppTitle(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
            request.setAppDesc(adSlot.params.getString("app_desc"));
        } catch (Throwable e) {
            Logger.error(TAG, "set app title error", e);
        }
        return request;
    }
}
