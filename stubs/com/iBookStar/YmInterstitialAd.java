// Stand-in for the Ym (iBookStar) ad SDK (not served): an interstitial; show(Activity) adds no view: it reports the
// exposure; click() and close() stand for the user's taps.
package com.iBookStar;

import android.app.Activity;

import com.zj.stub.StubAds;

public class YmInterstitialAd implements StubAds.FullScreen {
    public final String posId;
    public InterstitialAdInteractionListener listener;

    public YmInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void setInterstitialAdInteractionListener(InterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StubAds.fullScreen = this;
        listener.onAdShow();
    }

    /** onAdShow/onAdClick/onAdClose: the plug-in's wrappers get them from their base class. */
    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdError();
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }
}
