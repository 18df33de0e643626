// Stand-in for the Kuaishou ad SDK (not served): a loaded full-screen video behaving as com.zj.stub.StubAds
// describes: showing starts nothing, reports the play start (exposure) and the play end; click() and close()
// stand for the user's taps on the video page.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

public class KsFullScreenVideoAd implements StubAds.FullScreen {
    public final String codeId;
    public String bidResult;
    public FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onSkippedVideo();

        void onVideoPlayEnd();
    }

    KsFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public int getECPM() {
        return StubAds.price(codeId);
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        bidResult = StubAds.bid(true, bidEcpm, highestLossEcpm);
    }

    public void reportAdExposureFailed(int type, AdExposureFailedReason reason) {
        bidResult = StubAds.bid(false, reason == null ? 0 : reason.winEcpm, type, reason == null ? "" : reason.adnName);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        StubAds.shown = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onPageDismiss();
    }
}
