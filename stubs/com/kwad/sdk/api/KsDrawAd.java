// Stand-in for the Kuaishou ad SDK (not served): a loaded draw (full-screen feed video) ad; its view is the StubAds ad
// view (exposure when on screen, click; the close child does nothing); bid calls recorded in bidResult.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

public class KsDrawAd {
    public final String codeId;
    public String bidResult;
    public AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    KsDrawAd(String codeId) {
        this.codeId = codeId;
    }

    public int getECPM() {
        return StubAds.price(codeId);
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        bidResult = StubAds.bid(true, bidEcpm, highestLossEcpm);
    }

    public void reportAdExposureFailed(int type, AdExposureFailedReason reason) {
        bidResult = StubAds.bid(false, reason == null ? 0 : reason.winEcpm, type, reason == null ? "" : reason.adnName);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = StubAds.adView(context, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShow();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClicked();
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return view;
    }
}
