// Stand-in for the WindMill (ToBid) ad SDK (not served): an interstitial; load as com.zj.stub.StubAds describes, show is
// full-screen (shows nothing, reports the play start and end; click() and close() stand for the user's taps); callbacks
// carry AdInfo.
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.zj.stub.StubAds;

import java.util.HashMap;

public class WMInterstitialAd implements StubAds.FullScreen {
    public final Activity activity;
    public final WMInterstitialAdRequest request;
    public final AdInfo adInfo = new AdInfo();
    public WMInterstitialAdListener listener;
    public boolean loaded;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onInterstitialAdLoadSuccess(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoadError(new WindMillError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdPlayStart(adInfo);
                listener.onInterstitialAdPlayEnd(adInfo);
            }
        });
    }

    public void click() {
        listener.onInterstitialAdClicked(adInfo);
    }

    public void close() {
        listener.onInterstitialAdClosed(adInfo);
    }
}
