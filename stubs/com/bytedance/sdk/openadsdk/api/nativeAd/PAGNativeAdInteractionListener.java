// Stand-in for the PAG (Pangle global) ad SDK (not served): a registered native ad's show/click/dismiss callbacks.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
