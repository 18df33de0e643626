// Stand-in for the Sigmob ad SDK (not served): the reward a reward video grants.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
    public final boolean reward;

    public WindRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
