// Stand-in for the Kuaishou ad SDK (not served): a loaded feed (template) ad; its view is the StubAds ad view
// (exposure when on screen, click, its close child is the dislike button); bid calls recorded in bidResult.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.stub.StubAds;

public class KsFeedAd {
    public final String codeId;
    public String bidResult;
    public boolean soundEnabled;
    public AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsFeedAd(String codeId) {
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

    public void setVideoSoundEnable(boolean enable) {
        soundEnabled = enable;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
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
                    if (listener != null) listener.onDislikeClicked();
                }
            });
        }
        return view;
    }
}
