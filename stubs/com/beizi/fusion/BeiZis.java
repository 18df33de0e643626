// Stand-in for the Beizi ad SDK (not served): only the version member the plug-in reads.
package com.beizi.fusion;

public class BeiZis {
    public static String getSdkVersion() {
        return "4.90.4.3";
    }
}
