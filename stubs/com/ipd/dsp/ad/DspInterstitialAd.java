// Stand-in for the ipd DSP ad SDK (not served): a loaded interstitial. Showing adds no view: it reports the exposure;
// a click or close is a call on its public listener. Bid calls recorded in bidResult.
package com.ipd.dsp.ad;

import android.app.Activity;

import com.zj.stub.StubAds;

public class DspInterstitialAd {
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
        listener.onInterstitialAdShow();
    }

    public interface InteractionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdError(int code, String msg);
    }
}
