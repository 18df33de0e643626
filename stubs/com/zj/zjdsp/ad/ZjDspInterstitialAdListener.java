// Stand-in for the ZJ DSP ad SDK (not served): the listener of its interstitial ad.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();

    void onInterstitialAdError(ZjDspAdError error);
}
