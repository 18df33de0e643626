// Stand-in for the host SDK's v2 splash load listener.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdLoadListener {
    void onAdLoaded(ZJSplashAd ad);

    void onError(int code, String msg);
}
