// Stand-in for the Octopus ad SDK (not served): a splash ad behaving as com.zj.stub.StubAds describes.
package com.octopus.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zj.stub.StubAds;

public class SplashAd {
    public final Context context;
    public final View skipView;
    public final String adUnitId;
    public final SplashAdListener listener;
    public final long timeout;
    public int width, height;

    public SplashAd(Context context, View skipView, String adUnitId, SplashAdListener listener, long timeout) {
        this.context = context;
        this.skipView = skipView;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void loadAd(int width, int height) {
        this.width = width;
        this.height = height;
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(StubAds.NO_AD);
            }
        });
    }

    public void show(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        }));
        listener.onAdShown();
    }
}
