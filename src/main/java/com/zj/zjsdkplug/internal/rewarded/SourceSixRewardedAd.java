package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob 激励视频（WindRewardVideoAd，reward_type 0）；获得奖励即视频播完
 */
public class SourceSixRewardedAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd>, WindRewardVideoAdListener {

    public static final String TAG = "--211";

    public WindRewardVideoAd rewardVideoAd;
    public SigmobRewardVideoShow showAd;

    public SourceSixRewardedAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        return new SigmobRewardVideoShow(this);
    }

    @Override
    public boolean isValid() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            rewardVideoAd = new WindRewardVideoAd(new WindRewardAdRequest(adSlot.placementId, params.userId, null));
            rewardVideoAd.setWindRewardVideoAdListener(this);
            rewardVideoAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getPrice() {
        try {
            if (rewardVideoAd != null) {
                return Integer.parseInt(rewardVideoAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (rewardVideoAd != null) {
                if (win) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("AUCTION_PRICE", price);
                    info.put("HIGHEST_LOSS_PRICE", secondPrice);
                    rewardVideoAd.sendWinNotificationWithInfo(info);
                } else {
                    Map<String, Object> info = AdPlatformMapper.buildLossReason(lossReason, adnId);
                    info.put("AUCTION_PRICE", price);
                    rewardVideoAd.sendLossNotificationWithInfo(info);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendBidResult error", e);
        }
    }

    @Override
    public void onRewardAdLoadSuccess(String placementId) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onRewardAdLoadError(WindAdError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
        loadCallback = null;
    }

    @Override
    public void onRewardAdPlayStart(String placementId) {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onRewardAdPlayError(WindAdError error, String placementId) {
        if (showAd != null) {
            showAd.reportShowError(error.getErrorCode(), error.getMessage());
            showAd.onAdShowError(error.getErrorCode(), error.getMessage());
        }
        showAd = null;
    }

    @Override
    public void onRewardAdClicked(String placementId) {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo info, String placementId) {
        if (showAd != null && info != null && info.isReward()) {
            showAd.onReward();
            showAd.dispatchVideoComplete();
        }
    }

    @Override
    public void onRewardAdClosed(String placementId) {
        if (showAd != null) showAd.onAdClose();
        showAd = null;
    }

    public static class SigmobRewardVideoShow extends AdEventListener {
        public WindRewardVideoAd rewardVideoAd;

        public SigmobRewardVideoShow(SourceSixRewardedAd owner) {
            super(owner);
            rewardVideoAd = owner.rewardVideoAd;
            owner.rewardVideoAd = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return rewardVideoAd != null && rewardVideoAd.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                if (rewardVideoAd.isReady()) {
                    rewardVideoAd.show(null);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                }
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            rewardVideoAd = null;
        }
    }
}
