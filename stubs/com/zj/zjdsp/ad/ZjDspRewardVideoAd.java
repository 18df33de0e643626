// Stand-in for the ZJ DSP ad SDK (not served): a reward video ad. loadAd() succeeds or fails as com.zj.stub.StubAds
// describes (loaded, then video cached); showAD(Activity) adds no view: it reports the exposure, then (posted on the
// main looper) reward and completion; click() and close() are the user's taps. Bid calls recorded in bidResult.
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.stub.StubAds;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspRewardVideoAd implements StubAds.FullScreen {
    public final Activity activity;
    public final String posId;
    public final ZjDspRewardVideoAdListener listener;
    public String appId, bidResult;
    public int shakeRequireForce;
    public RewardOptions rewardOptions;
    public boolean volumeOn = true, loaded, shakeable, disableFallingView, enableSlideView, downloadConfirm;

    public ZjDspRewardVideoAd(Activity activity, String posId, ZjDspRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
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

    public void loadAd() {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardVideoAdLoaded("video");
                listener.onRewardVideoAdVideoCached();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdError(new ZjDspAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public int getEcpm() {
        return StubAds.price(posId);
    }

    public void setBidEcpm(int ecpm, int highestLossEcpm) {
        bidResult = StubAds.bid(true, ecpm, highestLossEcpm);
    }

    public void reportAdExposureFailed(int failureCode, AdExposureFailedReason reason) {
        bidResult = reason == null ? StubAds.bid(false, 0, failureCode)
                : StubAds.bid(false, reason.winEcpm, failureCode, reason.adnName);
    }

    public void showAD(Activity activity) {
        StubAds.fullScreen = this;
        listener.onRewardVideoAdShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdReward("reward");
                listener.onRewardVideoAdVideoComplete();
            }
        });
    }

    public void click() {
        listener.onRewardVideoAdClick();
    }

    public void close() {
        listener.onRewardVideoAdClose();
    }

    public void setRewardOptions(RewardOptions options) {
        rewardOptions = options;
    }

    /** Server-side reward verification data. */
    public static class RewardOptions {
        public String userId, extra;
    }
}
