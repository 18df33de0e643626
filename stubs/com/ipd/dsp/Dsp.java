// Stand-in for the ipd DSP ad SDK (not served): the version the plug-in reads and the load manager it loads ads with.
package com.ipd.dsp;

import com.ipd.dsp.api.DspLoadManager;

public class Dsp {
    private static final DspLoadManager loadManager = new DspLoadManager();

    public static String getSDKVersion() {
        return "1.3.2";
    }

    public static DspLoadManager getLoadManager() {
        return loadManager;
    }
}
