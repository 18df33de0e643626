package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 穿山甲激励视频，作为插屏展示（interstitial_type 2）；发放奖励即看完
 */
public class Type3Mode2Adapter extends BaseAd implements TTAdNative.RewardVideoAdListener {

    public static final String TAG = "--307";

    public WeakReference<Activity> activityRef;
    public TTRewardVideoAd ad;

    public Type3Mode2Adapter(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new CsjRewardVideoShow(this);
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        final Activity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        if (activity == null || activity.isFinishing()) {
            callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            if (adNative == null) {
                callback.onError(this, 992006, "渠道初始化未完成");
                return;
            }
            adNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId(adSlot.codeId).build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadRewardVideoAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
        }
        callback = null;
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (callback != null) {
            if (ttRewardVideoAd != null) {
                ad = ttRewardVideoAd;
                callback.onSuccess(this);
            } else {
                callback.onError(this, 992008, "渠道返回为空");
            }
        }
        callback = null;
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
    }

    public static class CsjRewardVideoShow extends BaseAd.AdCallback implements TTRewardVideoAd.RewardAdInteractionListener {
        public TTRewardVideoAd ad;

        public CsjRewardVideoShow(Type3Mode2Adapter owner) {
            super(owner);
            ad = owner.ad;
            owner.ad = null;
        }

        @Override
        public boolean isValid() {
            return ad != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                ad.setRewardAdInteractionListener(this);
                ad.showRewardVideoAd(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "showRewardVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            ad = null;
        }

        @Override
        public void onAdVideoBarClick() {
            onAdClick();
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            reportShowError(993006, "onVideoError");
            onAdShowError(993006, "onVideoError");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            if (isRewardValid) {
                onAdComplete();
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
