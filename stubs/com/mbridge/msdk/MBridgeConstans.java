// Stand-in for the MBridge (Mintegral) ad SDK (not served): the debug switch.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG;
}
