/*
 * Loads a splash ad through the com.hzcj YmLoadManager and presents it in a caller-supplied
 * container. loadAd needs a live Activity and an initialized load manager, then requests by
 * position id. The SDK answers through onSplashAdLoad or onError, and the wrapper passes that to
 * loadCallback only once. getAd moves the loaded ad and the Activity reference into an
 * HzcjSplashAdPresenter. The presenter shows the ad, forwards interaction events and destroys the
 * SDK ad on error or close.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.YmSplashAd;
import com.hzcj.views.YmConfig;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

public class HzcjSplashAdWrapper extends BaseSplashAd implements YmLoadManager.SplashAdListener {
    public static final String TAG = "--124";

    public YmSplashAd splashAd;
    /**
     * Held weakly so a pending load does not keep the Activity alive. It is cleared when a
     * presenter is created.
     */
    public WeakReference<Activity> activityRef;

    public HzcjSplashAdWrapper(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String adPosId, AdSlot2 adSlot) {
        super(callback, adPosId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public boolean isValid() {
        // The SDK can report an ad as no longer enabled, so a stored ad alone does not make this
        // valid.
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    public ZJSplashAd getAd() {
        return new HzcjSplashAdPresenter(this);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        // A destroyed or finishing Activity fails the load at once with 992012, before the SDK is
        // touched.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            if (YmConfig.getLoadManager() == null) {
                loadCallback.onError(this, 992006, "渠道初始化未完成");
                return;
            }
            YmScene scene = new YmScene.Builder()
                    .setPosId(adSlot.posId)
                    .build();
            // getLoadManager is read again here rather than kept from the null check above.
            YmConfig.getLoadManager().loadSplashAd(activity, scene, this);
        } catch (Throwable ex) {
            Logger.error(TAG, "loadSplashScreenAd error", ex);
            loadCallback.onError(this, 992002, "--124_" + ex.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (loadCallback != null) {
            loadCallback.onError(this, errorCode, message);
            AdReporter.report(adSlot, 4, errorCode, message);
        }
        // The callback is cleared even if it was already null, so only the first result ever
        // reaches the caller.
        loadCallback = null;
    }

    @Override
    public void onSplashAdLoad(YmSplashAd ad) {
        if (loadCallback != null) {
            if (ad != null) {
                splashAd = ad;
                loadCallback.onSuccess(this);
            } else {
                // A null ad from the SDK is treated as a load failure with 992008.
                loadCallback.onError(this, 992008, "渠道返回为空");
            }
        }
        loadCallback = null;
    }


    public static class HzcjSplashAdPresenter extends BaseSplashAdListener implements YmSplashAd.SplashAdInteractionListener {
        public YmSplashAd splashAd;

        public HzcjSplashAdPresenter(HzcjSplashAdWrapper wrapper) {
            super(wrapper);
            // Moves the ad out of the wrapper and drops its Activity reference, so the wrapper is
            // no longer valid after getAd.
            splashAd = wrapper.splashAd;
            wrapper.splashAd = null;
            wrapper.activityRef = null;
        }

        @Override
        public void show(ViewGroup container) {
            if (container == null) {
                // A null container is reported as a show error and the ad is destroyed without
                // trying to show it.
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            try {
                // The listener is set before showing so the first events are not missed.
                splashAd.setSplashAdInteractionListener(this);
                try {
                    splashAd.showSplashAd(container);
                } catch (Throwable ex) {
                    // older SDK versions only offer show(ViewGroup)
                    splashAd.getClass().getDeclaredMethod("show", ViewGroup.class).invoke(splashAd, container);
                }
            } catch (Throwable ex) {
                Logger.error(TAG, "showSplashAd error", ex);
                onAdShowError(993002, "--124_" + ex.getClass().getSimpleName());
                release();
            }
        }

        @SuppressWarnings("all")
        @Override
        public void onAdError() {
            // The error is reported with code 12306, then forwarded to the caller as 993006, and
            // the ad is destroyed.
            reportShowError(12306, "开屏错误");
            onAdShowError(993006, "开屏广告错误");
            release();
        }

        public final void release() {
            // The null check makes repeated calls do nothing. Errors from destroy are ignored so
            // the reference is still cleared.
            if (splashAd != null) {
                try {
                    splashAd.destroy();
                } catch (Throwable ignored) {
                }
                splashAd = null;
            }
        }

        @SuppressWarnings("all")
        @Override
        public void onAdSkip() {

        }

        @Override
        public void onAdClose() {
            // The caller hears the close first, and only then is the SDK ad destroyed.
            super.onAdClose();
            release();
        }
    }
}
