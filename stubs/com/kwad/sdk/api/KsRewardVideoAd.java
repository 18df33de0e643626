// Stand-in for the Kuaishou ad SDK (not served): a loaded reward video behaving as com.zj.stub.StubAds describes:
// showing starts nothing, reports the play start (exposure), the reward and the play end; click() and close() stand
// for the user's taps on the video page.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

public class KsRewardVideoAd implements StubAds.FullScreen {
    public final String codeId;
    public String bidResult;
    public RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onRewardVerify();
    }

    KsRewardVideoAd(String codeId) {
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

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
                listener.onRewardVerify();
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
