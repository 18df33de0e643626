// Stand-in for the PAG (Pangle global) ad SDK (not served): the interstitial load callbacks.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGInterstitialAd ad);
}
