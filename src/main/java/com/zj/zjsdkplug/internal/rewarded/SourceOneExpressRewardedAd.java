package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.List;

/**
 * 快手全屏视频作为激励（KsFullScreenVideoAd，reward_type 1）；视频播完即得到奖励
 */
public class SourceOneExpressRewardedAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd>, KsLoadManager.FullScreenVideoAdListener {

    public static final String TAG = "--203";

    public KsFullScreenVideoAd ksFullScreenAd;

    public SourceOneExpressRewardedAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        return new KsFullScreenShow(this);
    }

    @Override
    public boolean isValid() {
        return ksFullScreenAd != null && ksFullScreenAd.isAdEnable();
    }

    @Override
    public int getPrice() {
        try {
            if (ksFullScreenAd != null) {
                return ksFullScreenAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (ksFullScreenAd != null) {
                if (win) {
                    ksFullScreenAd.setBidEcpm(price, secondPrice);
                } else {
                    Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    ksFullScreenAd.reportAdExposureFailed(pair.first, pair.second);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendBidResult error", e);
        }
    }

    @Override
    public void loadAd() {
        if (callback == null) return;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        long id;
        try {
            id = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(id).screenOrientation(1).build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadFullScreenVideoAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
            AdReporter.report(slot, 4, errorCode, errorMsg);
        }
        callback = null;
    }

    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        if (callback == null) return;
        if (list != null) {
            for (KsFullScreenVideoAd ad : list) {
                if (ad != null) {
                    ksFullScreenAd = ad;
                    break;
                }
            }
        }
        if (ksFullScreenAd != null) {
            callback.onSuccess(this);
        } else {
            callback.onError(this, 992008, "渠道返回为空");
        }
        callback = null;
    }

    public static class KsFullScreenShow extends AdEventListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public KsFullScreenVideoAd ksFullScreenAd;

        public KsFullScreenShow(SourceOneExpressRewardedAd owner) {
            super(owner);
            ksFullScreenAd = owner.ksFullScreenAd;
            owner.ksFullScreenAd = null;
        }

        @Override
        public boolean isValid() {
            return ksFullScreenAd != null && ksFullScreenAd.isAdEnable();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                ksFullScreenAd.setFullScreenVideoAdInteractionListener(this);
                ksFullScreenAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(adParams.volumeOn)
                        .build());
            } catch (Throwable e) {
                Logger.error(TAG, "showFullScreenVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            ksFullScreenAd = null;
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
        public void onVideoPlayStart() {
            onAdShow();
        }

        @Override
        public void onVideoPlayEnd() {
            onReward();
            dispatchVideoComplete();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            reportShowError(code, Integer.toString(extra));
            onAdShowError(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
