// Stand-in for the MBridge (Mintegral) ad SDK (not served): the new interstitial's load and show callbacks.
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialListener {
    void onResourceLoadSuccess(MBridgeIds ids);

    void onResourceLoadFail(MBridgeIds ids, String msg);

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo info);

    void onShowFail(MBridgeIds ids, String msg);

    void onAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);
}
