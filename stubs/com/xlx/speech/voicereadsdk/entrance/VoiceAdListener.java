// Stand-in for the xlx voice ad SDK (not served): what a shown voice ad tells.
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdListener {
    void onAdShow();

    void onAdError(int code);

    void onRewardVerify(String tagId, String rewardInfo, String extra);

    void onAdClose();
}
