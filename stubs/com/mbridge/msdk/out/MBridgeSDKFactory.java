// Stand-in for the MBridge (Mintegral) ad SDK (not served): hands out the one SDK object.
package com.mbridge.msdk.out;

import com.mbridge.msdk.system.a;

public class MBridgeSDKFactory {
    private static final a sdk = new a();

    public static a getMBridgeSDK() {
        return sdk;
    }
}
