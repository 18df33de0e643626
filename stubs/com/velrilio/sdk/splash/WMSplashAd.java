// Stand-in for the WindMill (ToBid) ad SDK (not served): a splash ad behaving as com.zj.stub.StubAds describes.
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.zj.stub.StubAds;

public class WMSplashAd {
    public final Activity activity;
    public final WMSplashAdRequest request;
    public final WMSplashAdListener listener;
    public final AdInfo adInfo = new AdInfo();
    public boolean loaded;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onSplashAdSuccessLoad(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdFailToLoad(new WindMillError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void showAd(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClicked(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashClosed(adInfo, null);
            }
        }));
        listener.onSplashAdSuccessPresent(adInfo);
    }
}
