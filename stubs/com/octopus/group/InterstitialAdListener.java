// Stand-in for the Octopus ad SDK (not served): the interstitial ad listener.
package com.octopus.group;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
