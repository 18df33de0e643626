// Stand-in for the Baidu ad SDK (not served): an express interstitial; load as com.zj.stub.StubAds describes, show is full-screen
// (shows nothing, reports exposure; click() and close() stand for the user's taps); bid calls are recorded in bidResult.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.zj.stub.StubAds;

import java.util.HashMap;

public class ExpressInterstitialAd implements StubAds.FullScreen {
    public final String adPlaceId;
    public ExpressInterstitialListener listener;
    public String appSid, bidResult;
    public boolean loaded, dialogFrame;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setDialogFrame(boolean dialogFrame) {
        this.dialogFrame = dialogFrame;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.load(adPlaceId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAd(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price(adPlaceId));
    }

    public void show() {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
            }
        });
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }

    public void biddingSuccess(String secondPrice) {
        bidResult = StubAds.bid(true, secondPrice);
    }

    public void biddingFail(String reason) {
        bidResult = StubAds.bid(false, reason);
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        bidResult = StubAds.bid(false, reason, info.get("ecpm"), info.get("adn"));
    }
}
