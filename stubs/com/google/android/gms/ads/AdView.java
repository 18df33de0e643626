// Stand-in for Google Mobile Ads (not served): a banner, itself the ad view of com.zj.stub.StubAds (impression once
// on screen, click, close child); loadAd behaves as StubAds describes with the ad unit id as the code id.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.zj.stub.StubAds;

public class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdListener listener;

    public AdView(Context context) {
        super(context);
        StubAds.adView(this, new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(new LoadAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public void destroy() {
    }
}
