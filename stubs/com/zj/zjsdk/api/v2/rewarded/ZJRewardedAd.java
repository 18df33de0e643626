// Stand-in for the host SDK's v2 rewarded ad: the plug-in's wrapper extends this class; the app shows it on an Activity
// and hears show/click/close/reward/video-complete/show-error through its interaction listener.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

public abstract class ZJRewardedAd {

    public InteractionListener interactionListener;

    public abstract void show(Activity activity);

    public abstract boolean isValid();

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public interface InteractionListener {
        void onRewardedAdShow();

        void onRewardedAdClick();

        void onRewardedAdClose();

        /** The reward is earned. */
        void onRewardedAdReward();

        void onRewardedAdVideoComplete();

        void onRewardedAdShowError(int code, String msg);
    }
}
