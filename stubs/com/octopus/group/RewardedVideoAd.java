// Stand-in for the Octopus ad SDK (not served; shaped like its Beizi twin's RewardedVideoAd): a reward video; load as
// com.zj.stub.StubAds describes (failure gives a code only), show is full-screen (shows nothing, reports exposure, then
// the reward and video completion; click() and close() stand for the user's taps).
package com.octopus.group;

import android.app.Activity;
import android.content.Context;

import com.zj.stub.StubAds;

public class RewardedVideoAd implements StubAds.FullScreen {
    public final String adUnitId;
    public final RewardedVideoAdListener listener;
    public final long timeout;
    public final int orientation;
    public boolean loaded;

    public RewardedVideoAd(Context context, String adUnitId, RewardedVideoAdListener listener, long timeout, int orientation) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeout = timeout;
        this.orientation = orientation;
    }

    public void loadAd() {
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdFailedToLoad(StubAds.NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdShown();
                listener.onRewarded();
                listener.onRewardedVideoComplete();
            }
        });
    }

    public void click() {
        listener.onRewardedVideoClick();
    }

    public void close() {
        listener.onRewardedVideoAdClosed();
    }
}
