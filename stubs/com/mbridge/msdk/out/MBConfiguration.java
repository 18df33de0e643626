// Stand-in for the MBridge (Mintegral) ad SDK (not served): only the version member the plug-in reads.
package com.mbridge.msdk.out;

public class MBConfiguration {
    public static final String SDK_VERSION = "MAL_16.8.61";
}
