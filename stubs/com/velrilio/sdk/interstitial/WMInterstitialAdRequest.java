// Stand-in for the WindMill (ToBid) ad SDK (not served): an interstitial request (placement id, user id, options).
package com.velrilio.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {
    public final String placementId;
    public final String userId;
    public final Map<String, Object> options;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
