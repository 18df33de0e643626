// Stand-in for the CSJ (Pangle China) ad SDK (not served): a loaded full-screen video; showing it shows nothing,
// reports exposure, then video completion; click() and close() stand for the user's taps.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.zj.stub.StubAds;

public class TTFullScreenVideoAd implements StubAds.FullScreen {
    public FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void close() {
        listener.onAdClose();
    }
}
