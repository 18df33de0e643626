// Stand-in for the ipd DSP ad SDK (not served): only the version member the plug-in reads.
package com.ipd.dsp;

public class Dsp {
    public static String getSDKVersion() {
        return "1.3.2";
    }
}
