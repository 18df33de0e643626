// Stand-in for Google Mobile Ads (not served): an interstitial behaving as com.zj.stub.StubAds describes.
// Full screen: show starts nothing and reports exposure; click() and close() are the user's taps.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.zj.stub.StubAds;

public class InterstitialAd implements StubAds.FullScreen {
    public final String adUnitId;
    public FullScreenContentCallback callback;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StubAds.shown = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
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
