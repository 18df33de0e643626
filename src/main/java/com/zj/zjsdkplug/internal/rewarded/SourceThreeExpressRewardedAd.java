package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 穿山甲全屏视频作为激励（TTFullScreenVideoAd，reward_type 1）；视频播完即得到奖励
 */
public class SourceThreeExpressRewardedAd extends BaseRewardAd implements TTAdNative.FullScreenVideoAdListener {

    public static final String TAG = "--205";

    public WeakReference<Activity> activityRef;
    public TTFullScreenVideoAd ad;

    public SourceThreeExpressRewardedAd(WeakReference<Activity> activityRef, LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
        this.activityRef = activityRef;
    }

    @Override
    public ZJRewardedAd getAd() {
        return new CsjFullScreenShow(this);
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
            adNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(slot.codeId).build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadFullScreenVideoAd error", e);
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
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (callback != null) {
            if (ttFullScreenVideoAd != null) {
                ad = ttFullScreenVideoAd;
                callback.onSuccess(this);
            } else {
                callback.onError(this, 992008, "渠道返回为空");
            }
        }
        callback = null;
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    }

    public static class CsjFullScreenShow extends AdEventListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public TTFullScreenVideoAd ad;

        public CsjFullScreenShow(SourceThreeExpressRewardedAd owner) {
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
                ad.setFullScreenVideoAdInteractionListener(this);
                ad.showFullScreenVideoAd(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "showFullScreenVideoAd error", e);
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
            onReward();
            dispatchVideoComplete();
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
