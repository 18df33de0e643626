// Stand-in for the WindMill (ToBid) ad SDK (not served): a native ad request (placement, user, count, options).
package com.velrilio.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
    public final String placementId, userId;
    public final int adCount;
    public final Map<String, Object> options;

    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adCount = adCount;
        this.options = options;
    }
}
