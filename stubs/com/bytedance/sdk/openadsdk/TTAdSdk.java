// Stand-in for the CSJ (Pangle China) ad SDK (not served): only the version member the plug-in reads.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return "6.3.1.0";
        }
    }
}
