package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 穿山甲激励视频（TTRewardVideoAd，reward_type 0）
 */
public class SourceThreeRewardedAd extends BaseRewardAd implements TTAdNative.RewardVideoAdListener {

    public static final String TAG = "--204";

    public WeakReference<Activity> activityRef;
    public TTRewardVideoAd ad;

    public SourceThreeRewardedAd(WeakReference<Activity> activityRef, LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
        this.activityRef = activityRef;
    }

    @Override
    public ZJRewardedAd getAd() {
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
            adNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId(slot.codeId)
                    .setUserID(params.userId).setMediaExtra(params.mediaExtra).build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadRewardVideoAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(this, code, message);
            AdReporter.report(slot, 4, code, message);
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

    public static class CsjRewardVideoShow extends AdEventListener implements TTRewardVideoAd.RewardAdInteractionListener {
        public TTRewardVideoAd ad;

        public CsjRewardVideoShow(SourceThreeRewardedAd owner) {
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
            dispatchVideoComplete();
        }

        @Override
        public void onVideoError() {
            reportShowError(993006, "onVideoError");
            onAdShowError(993006, "onVideoError");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            if (isRewardValid) {
                onReward();
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
