package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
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
 * Sigmob 新插屏作为激励（WindNewInterstitialAd，reward_type 1）；关闭时得到奖励
 */
public class SourceSixExpressRewardedAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd>, WindNewInterstitialAdListener {

    public static final String TAG = "--212";

    public WindNewInterstitialAd interstitialAd;
    public SigmobInterstitialShow showAd;

    public SourceSixExpressRewardedAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        return new SigmobInterstitialShow(this);
    }

    @Override
    public boolean isValid() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            interstitialAd = new WindNewInterstitialAd(new WindNewInterstitialAdRequest(adSlot.placementId, params.userId, null));
            interstitialAd.setWindNewInterstitialAdListener(this);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getPrice() {
        try {
            if (interstitialAd != null) {
                return Integer.parseInt(interstitialAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (interstitialAd != null) {
                if (win) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("AUCTION_PRICE", price);
                    info.put("HIGHEST_LOSS_PRICE", secondPrice);
                    interstitialAd.sendWinNotificationWithInfo(info);
                } else {
                    Map<String, Object> info = AdPlatformMapper.buildLossReason(lossReason, adnId);
                    info.put("AUCTION_PRICE", price);
                    interstitialAd.sendLossNotificationWithInfo(info);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendBidResult error", e);
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
        loadCallback = null;
    }

    @Override
    public void onInterstitialAdShow(String placementId) {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onInterstitialAdShowError(WindAdError error, String placementId) {
        if (showAd != null) {
            showAd.reportShowError(error.getErrorCode(), error.getMessage());
            showAd.onAdShowError(error.getErrorCode(), error.getMessage());
        }
        showAd = null;
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        if (showAd != null) {
            showAd.onReward();
            showAd.dispatchVideoComplete();
            showAd.onAdClose();
        }
        showAd = null;
    }

    public static class SigmobInterstitialShow extends AdEventListener {
        public WindNewInterstitialAd interstitialAd;

        public SigmobInterstitialShow(SourceSixExpressRewardedAd owner) {
            super(owner);
            interstitialAd = owner.interstitialAd;
            owner.interstitialAd = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null && interstitialAd.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                if (interstitialAd.isReady()) {
                    interstitialAd.show(null);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                }
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            interstitialAd = null;
        }
    }
}
