// Stand-in for the PAG (Pangle global) ad SDK (not served): an interstitial; load and show behave as com.zj.stub.StubAds
// describes for full-screen ads (click() and close() stand for the user's taps).
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.zj.stub.StubAds;

public class PAGInterstitialAd implements StubAds.FullScreen {
    public final String placementId;
    public PAGInterstitialAdInteractionListener listener;

    public PAGInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public static void loadAd(final String placementId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
        StubAds.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new PAGInterstitialAd(placementId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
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
