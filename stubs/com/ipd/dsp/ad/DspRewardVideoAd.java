// Stand-in for the ipd DSP ad SDK (not served): a loaded reward video. Showing adds no view: it reports the exposure,
// then (posted on the main looper) the reward and completion; click() and close() stand for the user's taps.
// Bid calls recorded in bidResult.
package com.ipd.dsp.ad;

import android.app.Activity;

import com.zj.stub.StubAds;

public class DspRewardVideoAd implements StubAds.FullScreen {
    public final String posId;
    public InteractionListener listener;
    public boolean volumeOn = true, shown;
    public String bidResult;

    public DspRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public int getEcpm() {
        return StubAds.price(posId);
    }

    public boolean isValid() {
        return !shown;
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

    public void showRewardVideo(Activity activity) {
        StubAds.fullScreen = this;
        shown = true;
        listener.onRewardVideoShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoVerify();
                listener.onRewardVideoComplete();
            }
        });
    }

    public void click() {
        listener.onRewardVideoClick();
    }

    public void close() {
        listener.onRewardVideoClose();
    }

    public interface InteractionListener {
        void onRewardVideoShow();

        void onRewardVideoClick();

        void onRewardVideoVerify();

        void onRewardVideoComplete();

        void onRewardVideoClose();

        void onRewardVideoError(int code, String msg);
    }
}
