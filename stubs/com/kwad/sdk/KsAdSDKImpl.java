// Stand-in for the Kuaishou ad SDK (not served): only the version member the plug-in reads.
package com.kwad.sdk;

public class KsAdSDKImpl {
    public static final KsAdSDKImpl instance = new KsAdSDKImpl();

    public static KsAdSDKImpl get() {
        return instance;
    }

    public String getSDKVersion() {
        return "3.3.69";
    }

    public int getSDKType() {
        return 1;
    }
}
