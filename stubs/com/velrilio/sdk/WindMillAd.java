// Stand-in for the WindMill (ToBid) ad SDK (not served): only the version member the plug-in reads.
package com.velrilio.sdk;

public class WindMillAd {
    public static String getVersion() {
        return "4.3.10";
    }
}
