// Stand-in for the ipd DSP ad SDK (not served): a loaded feed full-screen video ad; render(Activity) answers with the
// com.zj.stub.StubAds ad view (exposure once on screen, click; the close child does nothing), or fails without an Activity.
package com.ipd.dsp.ad;

import android.app.Activity;
import android.view.View;

import com.zj.stub.StubAds;

public class DspExpressVideoAd {
    public final String posId;
    public InteractionListener listener;

    public DspExpressVideoAd(String posId) {
        this.posId = posId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render(final Activity activity) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    listener.onExpressVideoRenderFail(StubAds.NO_AD, "activity is null");
                    return;
                }
                listener.onExpressVideoRenderSuccess(StubAds.adView(activity, new Runnable() {
                    @Override
                    public void run() {
                        listener.onExpressVideoAdShow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onExpressVideoAdClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                }));
            }
        });
    }

    public interface InteractionListener {
        void onExpressVideoAdShow();

        void onExpressVideoAdClick();

        void onExpressVideoRenderSuccess(View view);

        void onExpressVideoRenderFail(int code, String message);

        void onExpressVideoPlayError(int code, String message);

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }
}
