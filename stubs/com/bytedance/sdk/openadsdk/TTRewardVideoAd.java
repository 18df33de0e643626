// Stand-in for the CSJ (Pangle China) ad SDK (not served): a loaded reward video; showing it shows nothing, reports
// exposure, then the reward and video completion; click() and close() stand for the user's taps.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.zj.stub.StubAds;

public class TTRewardVideoAd implements StubAds.FullScreen {
    public RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onRewardArrived(true, 0, new Bundle());
                listener.onVideoComplete();
            }
        });
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void close() {
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
