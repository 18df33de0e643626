// Stand-in for the host SDK's v2 rewarded load listener.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    void onAdLoaded(ZJRewardedAd ad);

    void onError(int code, String msg);
}
