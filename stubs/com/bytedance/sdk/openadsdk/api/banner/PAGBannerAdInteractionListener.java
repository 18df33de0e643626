// Stand-in for the PAG (Pangle global) ad SDK (not served): the banner interaction callbacks.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
