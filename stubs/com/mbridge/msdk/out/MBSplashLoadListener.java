// Stand-in for the MBridge (Mintegral) ad SDK (not served): the splash load callbacks.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String msg, int reqType);

    void isSupportZoomOut(MBridgeIds ids, boolean support);
}
