// Stand-in for the PAG (Pangle global) ad SDK (not served): the rewarded ad's load callbacks.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGRewardedAd ad);
}
