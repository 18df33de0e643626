// Stand-in for the MBridge (Mintegral) ad SDK (not served): the reward state a full-screen ad's close carries.
package com.mbridge.msdk.out;

public class RewardInfo {
    public final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
