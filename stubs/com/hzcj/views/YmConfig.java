// Stand-in for the Ym (hzcj) ad SDK (not served): only the version member the plug-in reads.
package com.hzcj.views;

public class YmConfig {
    public static String getSDKVersion() {
        return "3.1.0";
    }
}
