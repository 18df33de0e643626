// Stand-in for the ipd DSP ad SDK (not served): a loaded interstitial. Showing adds no view: it reports the exposure;
// click() and close() stand for the user's taps. Bid calls recorded in bidResult.
package com.ipd.dsp.ad;

import android.app.Activity;

import com.zj.stub.StubAds;

public class DspInterstitialAd implements StubAds.FullScreen {
    public final String posId;
    public InteractionListener listener;
    public boolean volumeOn = true;
    public String bidResult;

    public DspInterstitialAd(String posId) {
        this.posId = posId;
    }

    public int getEcpm() {
        return StubAds.price(posId);
    }

    public void biddingSuccess(int price) {
        bidResult = StubAds.bid(true, price);
    }

    public void biddingFail(int winPrice, int reason) {
        bidResult = StubAds.bid(false, winPrice, reason);
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        StubAds.fullScreen = this;
        listener.onInterstitialAdShow();
    }

    public interface InteractionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdError(int code, String msg);
    }

    public void click() {
        listener.onInterstitialAdClick();
    }

    public void close() {
        listener.onInterstitialAdClose();
    }
}
