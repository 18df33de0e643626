// Stand-in for the Octopus ad SDK (not served): a feed (template) ad; loadAd behaves as com.zj.stub.StubAds describes
// and hands over the StubAds ad view (exposure once on screen, click, close child); failure gives a code only.
package com.octopus.group;

import android.content.Context;
import android.view.View;

import com.zj.stub.StubAds;

public class NativeAd {
    public final Context context;
    public final String adUnitId;
    public final NativeAdListener listener;
    public final long timeout;
    public final int adCount;
    public float width, height;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener, long timeout, int adCount) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeout = timeout;
        this.adCount = adCount;
    }

    public void loadAd(float width, float height) {
        this.width = width;
        this.height = height;
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                final View[] view = new View[1];
                view[0] = StubAds.adView(context, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShown();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed(view[0]);
                    }
                });
                listener.onAdLoaded(view[0]);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(StubAds.NO_AD);
            }
        });
    }

    public void destroy() {
    }
}
