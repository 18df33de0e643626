// Stand-in for the Ym (iBookStar) ad SDK (not served): only the version member the plug-in reads.
package com.iBookStar.views;

public class YmConfig {
    public static String getSDKVersion() {
        return "3.1.0";
    }
}
