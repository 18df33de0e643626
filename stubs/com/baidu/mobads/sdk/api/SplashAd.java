// Stand-in for the Baidu ad SDK (not served): a splash ad behaving as com.zj.stub.StubAds describes; bid calls are recorded in bidResult.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import com.zj.stub.StubAds;

import java.util.HashMap;

public class SplashAd {
    public final String adPlaceId;
    public final SplashInteractionListener listener;
    public String appSid, bidResult;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        StubAds.load(adPlaceId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(StubAds.NO_AD_MSG);
            }
        });
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price(adPlaceId));
    }

    public void show(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }));
        listener.onAdPresent();
        listener.onAdExposed();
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
