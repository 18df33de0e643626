// Stand-in for the Octopus ad SDK (not served): an interstitial; load as com.zj.stub.StubAds describes (failure gives a
// code only), show is full-screen (shows nothing, reports exposure; click() and close() stand for the user's taps).
package com.octopus.group;

import android.app.Activity;
import android.content.Context;

import com.zj.stub.StubAds;

public class InterstitialAd implements StubAds.FullScreen {
    public final Context context;
    public final String adUnitId;
    public final InterstitialAdListener listener;
    public final long timeout;
    public boolean loaded;

    public InterstitialAd(Context context, String adUnitId, InterstitialAdListener listener, long timeout) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void loadAd() {
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(StubAds.NO_AD);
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
                listener.onAdShown();
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdClosed();
    }
}
