// Stand-in for the host SDK's v2 interstitial load listener.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    void onAdLoaded(ZJInterstitialAd ad);

    void onError(int code, String msg);
}
