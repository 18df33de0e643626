// Stand-in for the PAG (Pangle global) ad SDK (not served): an app-open ad; load and show behave as com.zj.stub.StubAds
// describes for full-screen ads (click() and close() stand for the user's taps).
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.zj.stub.StubAds;

public class PAGAppOpenAd implements StubAds.FullScreen {
    public final String placementId;
    public PAGAppOpenAdInteractionListener listener;

    public PAGAppOpenAd(String placementId) {
        this.placementId = placementId;
    }

    public static void loadAd(final String placementId, PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        StubAds.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new PAGAppOpenAd(placementId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShowed();
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdDismissed();
    }
}
