// Stand-in for the Kuaishou ad SDK (not served): a loaded splash ad behaving as com.zj.stub.StubAds describes;
// its view's close button is the skip button.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

public class KsSplashScreenAd {
    public final String codeId;
    public String bidResult;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(String codeId) {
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

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSkippedAd();
            }
        });
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowStart();
            }
        });
        return view;
    }
}
