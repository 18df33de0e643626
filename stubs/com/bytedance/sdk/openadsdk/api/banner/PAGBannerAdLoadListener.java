// Stand-in for the PAG (Pangle global) ad SDK (not served): the banner load callbacks.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGBannerAd ad);
}
