// Stand-in for the ipd DSP ad SDK (not served): a reward video request; the setters only record the options.
package com.ipd.dsp.request;

public class DspRewardVideoAdRequest {
    public final String posId;
    public String appId, userId, rewardName, rewardExtra;
    public int shakeRequireForce;
    public boolean shakeable, disableFallingView, enableSlideView, downloadConfirm;

    public DspRewardVideoAdRequest(String posId) {
        this.posId = posId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardExtra(String rewardExtra) {
        this.rewardExtra = rewardExtra;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void isShakeable(boolean shakeable) {
        this.shakeable = shakeable;
    }

    public void setShakeRequireForce(int force) {
        shakeRequireForce = force;
    }

    public void isDisableFallingView(boolean disable) {
        disableFallingView = disable;
    }

    public void isEnableSlideView(boolean enable) {
        enableSlideView = enable;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }
}
