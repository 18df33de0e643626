// Stand-in for the MBridge (Mintegral) ad SDK (not served): the reward video's load and show callbacks.
package com.mbridge.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String msg);

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo info);

    void onShowFail(MBridgeIds ids, String msg);

    void onVideoAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);
}
