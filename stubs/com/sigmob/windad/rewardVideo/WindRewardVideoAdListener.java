// Stand-in for the Sigmob ad SDK (not served): the reward video's load and show callbacks.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardVideoAdListener {
    void onRewardAdLoadSuccess(String placementId);

    void onRewardAdLoadError(WindAdError error, String placementId);

    void onRewardAdPlayStart(String placementId);

    void onRewardAdPlayError(WindAdError error, String placementId);

    void onRewardAdClicked(String placementId);

    void onRewardAdRewarded(WindRewardInfo info, String placementId);

    void onRewardAdClosed(String placementId);
}
