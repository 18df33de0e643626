// Stand-in for the syzj (JjSdk) SDK (not served): an incentive (reward) ad; showAd(Activity) adds no view: it reports the
// exposure, then (posted on the main looper) the reward and completion; click() and close() are the user's taps.
package com.syzj.open;

import android.app.Activity;

import com.zj.stub.StubAds;

public class IncentiveAd implements StubAds.FullScreen {
    public final String adId, extra;
    public InteractionListener listener;
    public boolean shown, destroyed;

    public IncentiveAd(String adId, String extra) {
        this.adId = adId;
        this.extra = extra;
    }

    public boolean isAdEnable() {
        return !shown && !destroyed;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        StubAds.fullScreen = this;
        shown = true;
        listener.onAdShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdVerify();
                listener.onAdComplete();
            }
        });
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }

    public void destroy() {
        destroyed = true;
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdError();

        void onAdSkipped();

        void onAdVerify();

        void onAdComplete();
    }
}
