// Stand-in for the syzj (JjSdk) SDK (not served): only the version member the plug-in reads.
package com.syzj.views;

public class JjSdk {
    public static String getJjSdkVer() {
        return "1.0.0";
    }
}
