// Stand-in for the ipd DSP ad SDK (not served): a loaded feed template ad; its view is the com.zj.stub.StubAds ad
// view (exposure once on screen, click, close child); bid calls recorded in bidResult.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;

import com.zj.stub.StubAds;

public class DspNativeExpressAd {
    public final String posId;
    public InteractionListener listener;
    public String bidResult;
    private View view;

    public DspNativeExpressAd(String posId) {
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

    public View getNativeExpressView(Activity activity) {
        if (view == null) {
            view = StubAds.adView(activity, new Runnable() {
                @Override
                public void run() {
                    listener.onNativeExpressAdShow();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onNativeExpressAdClick();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onNativeExpressAdClose();
                }
            });
        }
        return view;
    }

    public interface InteractionListener {
        void onNativeExpressAdClick();

        void onNativeExpressAdClose();

        void onNativeExpressAdRenderFail(int code, String message);

        void onNativeExpressAdShow();
    }
}
