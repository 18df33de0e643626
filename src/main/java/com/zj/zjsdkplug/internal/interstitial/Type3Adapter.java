package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 穿山甲新插屏（全屏视频 TTFullScreenVideoAd，interstitial_type 0/1：半屏或全屏由代码位决定）
 */
public class Type3Adapter extends BaseAd implements TTAdNative.FullScreenVideoAdListener {

    public static final String TAG = "--306";

    public WeakReference<Activity> activityRef;
    public TTFullScreenVideoAd ad;

    public Type3Adapter(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd getAd() {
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
            adNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(adSlot.codeId).build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadFullScreenVideoAd error", e);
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

    public static class CsjFullScreenShow extends BaseAd.AdCallback implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public TTFullScreenVideoAd ad;

        public CsjFullScreenShow(Type3Adapter owner) {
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
        public void onAdClose() {
            onAdComplete();
            super.onAdClose();
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
