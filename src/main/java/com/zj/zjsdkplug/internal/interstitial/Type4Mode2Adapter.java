package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.HashMap;

/**
 * 百度激励视频（RewardVideoAd），作为插屏展示（interstitial_type 2）；奖励验证通过即看完
 */
public class Type4Mode2Adapter extends BaseAd implements AdLoader2<ZJInterstitialAd>, RewardVideoAd.RewardVideoAdListener {

    public static final String TAG = "--310";

    public RewardVideoAd ad;
    public BaiduRewardVideoShow showAd;

    public Type4Mode2Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new BaiduRewardVideoShow(this);
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isReady();
    }

    @Override
    public int getPrice() {
        try {
            if (ad != null) {
                return Integer.parseInt(ad.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (win) {
                ad.biddingSuccess(String.valueOf(secondPrice));
            } else {
                Pair<Integer, HashMap<String, Object>> info = AdPlatformMapper.buildBiddingFailInfo(lossReason, adnId, price);
                if (info.second != null) {
                    ad.biddingFail(String.valueOf(info.first), info.second);
                } else {
                    ad.biddingFail(String.valueOf(info.first));
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "biddingSuccess error", e);
        }
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        if (context == null) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            ad = new RewardVideoAd(context, adSlot.placementId, this, false);
            final String appId = adSlot.appSettings.getString("app_id");
            if (StringUtils.isNotEmpty(appId)) {
                ad.setAppSid(appId);
            }
            ad.load();
        } catch (Throwable e) {
            Logger.error(TAG, "load error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onVideoDownloadFailed() {
        onAdFailed("onVideoDownloadFailed");
    }

    @Override
    public void onAdFailed(String message) {
        if (loadCallback != null) {
            loadCallback.onError(this, 12306, message);
            AdReporter.report(adSlot, 4, 12306, message);
        }
        loadCallback = null;
    }

    @Override
    public void onAdShow() {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onAdClick() {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onAdClose(float playScale) {
        if (showAd != null) showAd.onAdClose();
        showAd = null;
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        if (showAd != null && rewardVerify) showAd.onAdComplete();
    }

    @Override
    public void playCompletion() {
    }

    @Override
    public void onAdSkip(float playScale) {
    }

    public static class BaiduRewardVideoShow extends BaseAd.AdCallback {
        public RewardVideoAd ad;

        public BaiduRewardVideoShow(Type4Mode2Adapter owner) {
            super(owner);
            ad = owner.ad;
            owner.ad = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return ad != null && ad.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                ad.show();
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            ad = null;
        }
    }
}
