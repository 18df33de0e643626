// Stand-in for the Sigmob ad SDK (not served): the splash listener.
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdLoadSuccess(String placementId);

    void onSplashAdLoadFail(WindAdError error, String placementId);

    void onSplashAdShow(String placementId);

    void onSplashAdShowError(WindAdError error, String placementId);

    void onSplashAdClick(String placementId);

    void onSplashAdClose(String placementId);

    void onSplashAdSkip(String placementId);
}
