// Stand-in for the Ym (hzcj) ad SDK (not served): an interstitial; showInterstitialAd(Activity) adds no view: it reports the
// exposure; a click or close is a call on its public listener.
package com.hzcj;

import android.app.Activity;

public class YmInterstitialAd {
    public final String posId;
    public InterstitialAdInteractionListener listener;

    public YmInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void setInterstitialAdInteractionListener(InterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        listener.onAdShow();
    }

    /** onAdShow/onAdClick/onAdClose: the plug-in's wrappers get them from their base class. */
    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdError();
    }
}
