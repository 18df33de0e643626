// Stand-in for the ipd DSP ad SDK (not served): a loaded full-screen video ad. Showing adds no view: it reports
// the exposure, then (posted on the main looper) completion; click() and close() stand for the user's taps. Bid calls
// recorded in bidResult.
package com.ipd.dsp.ad;

import android.content.Context;

import com.zj.stub.StubAds;

public class DspFullScreenAd implements StubAds.FullScreen {
    public final String posId;
    public InteractionListener listener;
    public boolean volumeOn = true;
    public String bidResult;

    public DspFullScreenAd(String posId) {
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

    public void showFullScreenAd(Context context) {
        StubAds.fullScreen = this;
        listener.onFullScreenAdShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenAdComplete();
            }
        });
    }

    public void click() {
        listener.onFullScreenAdClick();
    }

    public void close() {
        listener.onFullScreenAdClose();
    }

    public interface InteractionListener {
        void onFullScreenAdShow();

        void onFullScreenAdClick();

        void onFullScreenAdClose();

        void onFullScreenAdComplete();

        void onFullScreenAdError(int code, String msg);
    }
}
