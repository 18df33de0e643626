// Stand-in for the PAG (Pangle global) ad SDK (not served): the native ad load callbacks.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGNativeAd ad);
}
