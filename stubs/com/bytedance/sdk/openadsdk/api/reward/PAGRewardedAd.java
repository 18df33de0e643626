// Stand-in for the PAG (Pangle global) ad SDK (not served): a rewarded ad; load and show behave as com.zj.stub.StubAds
// describes for full-screen ads (exposure, then the earned reward; click() and close() stand for the user's taps).
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.zj.stub.StubAds;

public class PAGRewardedAd implements StubAds.FullScreen {
    public final String placementId;
    public PAGRewardedAdInteractionListener listener;

    public PAGRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public static void loadAd(final String placementId, PAGRewardedRequest request, final PAGRewardedAdLoadListener listener) {
        StubAds.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new PAGRewardedAd(placementId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
                listener.onUserEarnedReward(new PAGRewardItem());
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdDismissed();
    }
}
