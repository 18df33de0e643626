// Stand-in for the Beizi ad SDK (not served): the splash ad listener.
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();
}
