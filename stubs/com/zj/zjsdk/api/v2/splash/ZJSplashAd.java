// Stand-in for the host SDK's v2 splash ad: the plug-in's wrapper extends it; the app shows it into a container
// and hears show/click/close through its interaction listener.
package com.zj.zjsdk.api.v2.splash;

import android.view.ViewGroup;

import com.zj.zjsdk.api.v2.ZJRewardListener;

public abstract class ZJSplashAd {

    public InteractionListener interactionListener;

    public abstract void show(ViewGroup container);

    public void setRewardListener(ZJRewardListener rewardListener) {
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public interface InteractionListener {
        void onSplashAdShow();

        void onSplashAdClick();

        void onSplashAdClose();

        void onSplashAdShowError(int code, String msg);
    }
}
