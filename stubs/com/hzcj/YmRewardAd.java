// Stand-in for the Ym (hzcj) ad SDK (not served): a reward video; showRewardAd(Activity) adds no view: it reports the
// exposure, then (posted on the main looper) the reward and completion; click() and close() are the user's taps.
package com.hzcj;

import android.app.Activity;

import com.zj.stub.StubAds;

public class YmRewardAd implements StubAds.FullScreen {
    public final String posId;
    public RewardAdInteractionListener listener;
    public boolean shown;

    public YmRewardAd(String posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        StubAds.fullScreen = this;
        shown = true;
        listener.onAdShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify();
                listener.onAdComplete();
            }
        });
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdError();

        void onAdSkipped();

        void onRewardVerify();

        void onAdComplete();
    }
}
