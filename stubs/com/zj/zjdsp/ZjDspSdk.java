// Stand-in for the ZJ DSP ad SDK (not served): only the version member the plug-in reads.
package com.zj.zjdsp;

public class ZjDspSdk {
    public static String getVer() {
        return "1.2.0";
    }
}
