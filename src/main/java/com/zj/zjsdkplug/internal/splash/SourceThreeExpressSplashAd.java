package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 穿山甲全屏视频，作为开屏展示
 */
public class SourceThreeExpressSplashAd extends BaseSplashAd implements TTAdNative.FullScreenVideoAdListener {

    public static final String TAG = "--107";

    public WeakReference<Activity> activityRef;
    public TTFullScreenVideoAd ad;

    public SourceThreeExpressSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new CsjFullScreenSplashView(this);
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

    public static class CsjFullScreenSplashView extends BaseSplashAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public TTFullScreenVideoAd ad;
        public WeakReference<Activity> activityRef;

        public CsjFullScreenSplashView(SourceThreeExpressSplashAd owner) {
            super(owner);
            ad = owner.ad;
            activityRef = owner.activityRef;
            owner.ad = null;
            owner.activityRef = null;
        }

        @Override
        public void show(ViewGroup container) {
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                onAdShowError(992012, "Activity为空或Finished");
                clear();
                return;
            }
            try {
                ad.setFullScreenVideoAdInteractionListener(this);
                ad.showFullScreenVideoAd(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "showFullScreenVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            ad = null;
            activityRef = null;
        }

        @Override
        public void onAdVideoBarClick() {
            onAdClick();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            clear();
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
