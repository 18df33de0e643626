// Stand-in for the Baidu ad SDK (not served): the splash ad callbacks.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdExposed();

    void onAdDismissed();

    void onAdClick();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();
}
