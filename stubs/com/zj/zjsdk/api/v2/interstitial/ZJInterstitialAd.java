// Stand-in for the host SDK's v2 interstitial ad: loadAd starts the plug-in's InterstitialAdLoader the way the host
// does (by name, the plug-in being loaded apart from the host); the plug-in's wrapper extends this class; the app shows
// it on an Activity and hears show/click/close/show-error/complete through its interaction listener.
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;

public abstract class ZJInterstitialAd {

    public InteractionListener interactionListener;

    /** expressMode: the position is template-rendered (the plug-in's default interstitial_type is then 0, else 1). */
    public static void loadAd(Activity activity, String posId, boolean expressMode, ZJInterstitialAdLoadListener listener) {
        try {
            Class.forName("com.zj.zjsdkplug.internal.adloader.InterstitialAdLoader")
                    .getConstructor(Activity.class, String.class, String.class, boolean.class, int.class, boolean.class,
                            ZJInterstitialAdLoadListener.class)
                    .newInstance(activity, posId, null, false, 0, expressMode, listener);
        } catch (Throwable e) {
            listener.onError(990002, "plug-in not loaded: " + e);
        }
    }

    public abstract void show(Activity activity);

    public abstract boolean isValid();

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public interface InteractionListener {
        void onInterstitialAdShow();

        void onInterstitialAdClick();

        void onInterstitialAdClose();

        void onInterstitialAdShowError(int code, String msg);

        /** The ad was seen through: the reward earned (reward modes), else closed after showing. */
        void onInterstitialAdComplete();
    }
}
