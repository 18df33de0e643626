// Stand-in for the PAG (Pangle global) ad SDK (not served): only the version member the plug-in reads.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGSdk {
    public static String getSDKVersion() {
        return "6.2.0.6";
    }
}
