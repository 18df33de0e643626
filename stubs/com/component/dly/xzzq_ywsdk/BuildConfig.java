// Stand-in for YwSDK (task wall) (not served): only the version member the plug-in reads.
package com.component.dly.xzzq_ywsdk;

public class BuildConfig {
    public static final String VERSION_NAME = "1.6.0";
}
