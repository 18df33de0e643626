package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.List;

/**
 * 快手激励视频，作为插屏展示（interstitial_type 2）；获得奖励即看完
 */
public class Type1Mode2Adapter extends BaseAd implements AdLoader2<ZJInterstitialAd>, KsLoadManager.RewardVideoAdListener {
    public static final String TAG = "--305";
    public KsRewardVideoAd ksRewardAd;

    public Type1Mode2Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new KsRewardVideoAdWrapper(this);
    }

    @Override
    public int getPrice() {
        try {
            if (ksRewardAd != null) {
                return ksRewardAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (ksRewardAd != null) {
                if (win) {
                    ksRewardAd.setBidEcpm(price, secondPrice);
                } else {
                    Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    ksRewardAd.reportAdExposureFailed(pair.first, pair.second);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendBidResult error", e);
        }
    }

    @Override
    public boolean isValid() {
        return ksRewardAd != null && ksRewardAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (callback == null) return;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        long posId;
        try {
            posId = Long.parseLong(adSlot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            loadManager.loadRewardVideoAd(new KsScene.Builder(posId)
                    .screenOrientation(1) // 横竖屏
                    .build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadRewardVideoAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
            AdReporter.report(adSlot, 4, errorCode, errorMsg);
        }
        callback = null;
    }

    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        if (callback == null) return;
        if (list != null) {
            for (KsRewardVideoAd ad : list) {
                if (ad != null) {
                    ksRewardAd = ad;
                    break;
                }
            }
        }
        if (ksRewardAd != null) {
            callback.onSuccess(this);
        } else {
            callback.onError(this, 992008, "渠道返回为空");
        }
        callback = null;
    }

    public static class KsRewardVideoAdWrapper extends AdCallback implements KsRewardVideoAd.RewardAdInteractionListener {

        public KsRewardVideoAd ksRewardAd;
        public final boolean soundEnabled;

        public KsRewardVideoAdWrapper(Type1Mode2Adapter ad) {
            super(ad);
            this.ksRewardAd = ad.ksRewardAd;
            this.soundEnabled = ad.adConfig.soundEnabled;
            ad.ksRewardAd = null;
        }

        @Override
        public boolean isValid() {
            return ksRewardAd != null && ksRewardAd.isAdEnable();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                ksRewardAd.setRewardAdInteractionListener(this);
                ksRewardAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnabled) // 声音
                        .build());
            } catch (Throwable e) {
                Logger.error(TAG, "showRewardVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            ksRewardAd = null;
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onPageDismiss() {
            onAdClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            reportShowError(code, Integer.toString(extra));
            onAdShowError(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onVideoPlayStart() {
            onAdShow();
        }

        @Override
        public void onVideoPlayEnd() {
        }

        @Override
        public void onRewardVerify() {
            onAdComplete();
        }
    }
}
