// Stand-in for the WindMill (ToBid) ad SDK (not served): the reward a reward video grants.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
    public final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
