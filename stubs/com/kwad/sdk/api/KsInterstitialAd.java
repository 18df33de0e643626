// Stand-in for the Kuaishou ad SDK (not served): a loaded interstitial behaving as com.zj.stub.StubAds describes:
// showing starts nothing and reports the exposure and the play start; click() and close() stand for the user's taps.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

public class KsInterstitialAd implements StubAds.FullScreen {
    public final String codeId;
    public String bidResult;
    public AdInteractionListener listener;
    public KsVideoPlayConfig playConfig;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    KsInterstitialAd(String codeId) {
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

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StubAds.fullScreen = this;
        playConfig = config;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoPlayStart();
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdClosed();
        listener.onPageDismiss();
    }
}
