// Stand-in for the PAG (Pangle global) ad SDK (not served): the interstitial show/click/dismiss callbacks.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
