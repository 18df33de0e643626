// Stand-in for the PAG (Pangle global) ad SDK (not served): the app-open load callbacks.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGAppOpenAd ad);
}
