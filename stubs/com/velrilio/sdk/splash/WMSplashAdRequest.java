// Stand-in for the WindMill (ToBid) ad SDK (not served): a splash request (placement id, user id, options).
package com.velrilio.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {
    public final String placementId;
    public final String userId;
    public final Map<String, Object> options;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
