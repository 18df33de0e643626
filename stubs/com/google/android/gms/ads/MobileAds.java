// Stand-in for Google Mobile Ads (not served): only the version member the plug-in reads.
package com.google.android.gms.ads;

public class MobileAds {
    public static String getVersion() {
        return "23.6.0";
    }
}
