// Stand-in for the CSJ (Pangle China) ad SDK (not served): the location the app's controller supplies.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
