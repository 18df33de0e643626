// Stand-in for the ZJ DSP ad SDK (not served): the listener of its splash ad (named like its
// ZjDspInterstitialAdListener; no ZJ DSP splash type is referenced elsewhere in the tree).
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspSplashAdListener {
    void onSplashAdLoaded();

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdClosed();

    void onSplashAdError(ZjDspAdError error);
}
