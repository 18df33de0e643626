// Stand-in for the WindMill (ToBid) ad SDK (not served): the splash listener.
package com.velrilio.sdk.splash;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public interface WMSplashAdListener {
    void onSplashAdSuccessPresent(AdInfo adInfo);

    void onSplashAdSuccessLoad(String placementId);

    void onSplashAdFailToLoad(WindMillError error, String placementId);

    void onSplashAdClicked(AdInfo adInfo);

    void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd);
}
