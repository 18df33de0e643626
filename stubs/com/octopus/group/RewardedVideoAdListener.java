// Stand-in for the Octopus ad SDK (not served): the reward video listener.
package com.octopus.group;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdShown();

    void onRewardedVideoClick();

    void onRewarded();

    void onRewardedVideoComplete();

    void onRewardedVideoAdClosed();
}
