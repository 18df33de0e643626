// Stand-in for the ipd DSP ad SDK (not served): one loaded native ad, an image ad whose material is made from the
// code id; bindAdView makes the given views click through and reports the exposure; bid calls recorded in bidResult.
package com.ipd.dsp.ad;

import android.view.View;
import android.view.ViewGroup;

import com.zj.stub.StubAds;

import java.util.List;

public class DspNativeAd {
    public final String posId;
    public final int index;
    public InteractionListener listener;
    public String bidResult;

    public DspNativeAd(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public int getEcpm() {
        return StubAds.price(posId);
    }

    public String getTitle() {
        return "DSP " + posId + " #" + index;
    }

    public String getDesc() {
        return "DSP native ad " + index;
    }

    public String getLogo() {
        return "https://ad.invalid/dsp/logo.png";
    }

    public String getImage() {
        return "https://ad.invalid/dsp/" + index + ".jpg";
    }

    public boolean isAppAd() {
        return false;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void bindAdView(ViewGroup container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNativeAdClick();
                }
            });
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdShow();
            }
        });
    }

    public void biddingSuccess(int price) {
        bidResult = StubAds.bid(true, price);
    }

    public void biddingFail(int winPrice, int reason) {
        bidResult = StubAds.bid(false, winPrice, reason);
    }

    public interface InteractionListener {
        void onNativeAdShow();

        void onNativeAdClick();

        void onNativeAdError(int code, String msg);

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }
}
