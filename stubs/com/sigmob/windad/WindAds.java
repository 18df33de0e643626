// Stand-in for the Sigmob ad SDK (not served): only the version member the plug-in reads.
package com.sigmob.windad;

public class WindAds {
    public static String getVersion() {
        return "4.19.2";
    }
}
