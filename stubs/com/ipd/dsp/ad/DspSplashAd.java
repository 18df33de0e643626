// Stand-in for the ipd DSP ad SDK (not served): a loaded splash ad, shown as com.zj.stub.StubAds describes
// (click on the ad view → onSplashAdClick, its close child → onSplashAdDismiss); bid calls recorded in bidResult.
package com.ipd.dsp.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.zj.stub.StubAds;

public class DspSplashAd {
    public final String posId;
    public InteractionListener listener;
    public String bidResult;

    public DspSplashAd(String posId) {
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

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void show(Context context, ViewGroup container) {
        container.addView(StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdDismiss();
            }
        }));
        listener.onSplashAdShow();
    }

    public interface InteractionListener {
        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdShowError(int code, String msg);

        void onSplashAdDismiss();

        void onSplashAdSkip();
    }
}
