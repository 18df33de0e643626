package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * PAG 开屏（App Open）广告
 */
public class SourceTwentySplashAd extends BaseSplashAd implements PAGAppOpenAdLoadListener {

    public static final String TAG = "--121";

    public WeakReference<Activity> activityRef;
    public PAGAppOpenAd appOpenAd;

    public SourceTwentySplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new PagAppOpenShower(this);
    }

    @Override
    public boolean isValid() {
        return appOpenAd != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        try {
            PAGAppOpenAd.loadAd(slot.codeId, new PAGAppOpenRequest(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "PAGAppOpenAd.loadAd error", e);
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
    public void onAdLoaded(PAGAppOpenAd ad) {
        if (callback != null) {
            if (ad != null) {
                appOpenAd = ad;
                callback.onSuccess(this);
            } else {
                callback.onError(this, 992008, "渠道返回为空");
            }
        }
        callback = null;
    }

    public static class PagAppOpenShower extends BaseSplashAdListener implements PAGAppOpenAdInteractionListener {
        public WeakReference<Activity> activityRef;
        public PAGAppOpenAd appOpenAd;

        public PagAppOpenShower(SourceTwentySplashAd owner) {
            super(owner);
            appOpenAd = owner.appOpenAd;
            activityRef = owner.activityRef;
            owner.appOpenAd = null;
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
                appOpenAd.setAdInteractionListener(this);
                appOpenAd.show(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            activityRef = null;
            appOpenAd = null;
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
            onAdClose();
            clear();
        }
    }
}
