// Stand-in for the Ym (iBookStar) ad SDK (not served): a splash ad behaving as com.zj.stub.StubAds describes.
package com.iBookStar;

import android.view.ViewGroup;

import com.zj.stub.StubAds;

public class YmSplashAd {
    public final String posId;
    public SplashAdInteractionListener listener;
    public boolean destroyed;

    public YmSplashAd(String posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !destroyed;
    }

    public void setSplashAdInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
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
                listener.onAdClose();
            }
        }));
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }

    /** onAdShow/onAdClick: the plug-in's presenters get them from their base class. */
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdSkip();

        void onAdError();
    }
}
