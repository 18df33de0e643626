// Stand-in for the WindMill (ToBid) ad SDK (not served): a banner request (placement, user, options).
package com.velrilio.sdk.banner;

import java.util.Map;

public class WMBannerAdRequest {
    public final String placementId, userId;
    public final Map<String, Object> options;

    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
