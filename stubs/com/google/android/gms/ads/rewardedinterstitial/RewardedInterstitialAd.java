// Stand-in for Google Mobile Ads (not served): a rewarded interstitial behaving as com.zj.stub.StubAds describes.
// Full screen: show starts nothing, reports exposure, then (posted) the reward; click() and close() stand for the
// user's taps.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.zj.stub.StubAds;

public class RewardedInterstitialAd implements StubAds.FullScreen {
    public final String adUnitId;
    public FullScreenContentCallback callback;
    public ServerSideVerificationOptions verificationOptions;

    RewardedInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedInterstitialAdLoadCallback loadCallback) {
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        StubAds.fullScreen = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
    }

    public void click() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public void close() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
