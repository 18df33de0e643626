// Stand-in for the Octopus ad SDK (not served): the splash ad listener.
package com.octopus.group;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();
}
