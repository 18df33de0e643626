// Stand-in for the MBridge (Mintegral) ad SDK (not served): the ids an ad callback carries.
package com.mbridge.msdk.out;

public class MBridgeIds {
    public final String placementId, unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
