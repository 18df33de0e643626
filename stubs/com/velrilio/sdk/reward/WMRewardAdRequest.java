// Stand-in for the WindMill (ToBid) ad SDK (not served): a reward video request (placement id, user id, options).
package com.velrilio.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    public final String placementId;
    public final String userId;
    public final Map<String, Object> options;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}
