/*
 * Loads one interstitial ad from the com.hzcj SDK for a slot and hands it out as a single-use
 * ZJInterstitialAd. loadAd checks the callback, the SDK load manager and the weakly held activity
 * before it asks the SDK for an ad. The SDK answers through onInterstitialAdLoad or onError, and
 * each passes at most one outcome to the LoadCallback before clearing it. getAd moves the loaded
 * ad into an HzcjAdWrapper and leaves this loader invalid. The wrapper shows the ad once and
 * passes the SDK's show, click, close and error events to its AdCallback base.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.hzcj.YmInterstitialAd;
import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.views.YmConfig;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

/**
 * 插屏广告
 */
public class HzcjInterstitial extends BaseAd implements YmLoadManager.InterstitialAdListener {
    public static final String EMPTY = "";
    /**
     * Held weakly so a pending load does not keep the activity alive; only loadAd reads it, and
     * the wrapper constructor clears it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set only by a non-null onInterstitialAdLoad and taken over by the wrapper constructor, so
     * isValid is true only between a successful load and getAd.
     */
    public YmInterstitialAd ymAd;

    public HzcjInterstitial(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new HzcjAdWrapper(this);
    }

    @Override
    public boolean isValid() {
        return ymAd != null;
    }

    @Override
    public void loadAd() {
        // A null callback means an outcome was already delivered, so calling loadAd again does
        // nothing.
        if (callback == null) return;
        // 初始化
        YmLoadManager loadManager = YmConfig.getLoadManager();
        if (loadManager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A collected activity and a finishing one are both rejected with 992012 before the SDK is
        // touched.
        if (activity == null || activity.isFinishing()) {
            callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        // Any Throwable from the SDK call becomes error 992002, with the exception's simple class
        // name in the message, e.g. "--326_NullPointerException".
        try {
            loadManager.loadInterstitialAd(activity, new YmScene.Builder()
                    .setPosId(adSlot.posId)
                    .build(), this);
        } catch (Throwable e) {
            Logger.error("--326", "loadInterstitialAd error", e);
            callback.onError(this, 992002, "--326_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Only the first SDK error is forwarded and reported; clearing callback afterwards turns
        // later errors or loads into no-ops.
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
            AdReporter.report(adSlot, 4, errorCode, errorMsg);
        }
        callback = null;
    }

    @Override
    public void onInterstitialAdLoad(YmInterstitialAd interstitialAd) {
        if (callback == null) return;
        // A null ad from the SDK counts as failure 992008, not success.
        if (interstitialAd != null) {
            ymAd = interstitialAd;
            callback.onSuccess(this);
        } else {
            callback.onError(this, 992008, "渠道返回为空");
        }
        callback = null;
    }

    public static class HzcjAdWrapper extends AdCallback implements YmInterstitialAd.InterstitialAdInteractionListener {

        public YmInterstitialAd ymAd;

        public HzcjAdWrapper(HzcjInterstitial ad) {
            super(ad);
            // The wrapper takes the ad and the loader keeps no reference to it or to the activity.
            this.ymAd = ad.ymAd;
            ad.ymAd = null;
            ad.activityRef = null;
        }

        @Override
        public boolean isValid() {
            return ymAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The listener is attached just before showing, so SDK show, click, close and
                // error events reach this wrapper.
                ymAd.setInterstitialAdInteractionListener(this);
                ymAd.showInterstitialAd(activity);
            } catch (Throwable e) {
                Logger.error("--326", "showInterstitialAd error", e);
                onAdShowError(993002, "--326_" + e.getClass().getSimpleName());
            }
            // Cleared whether or not showing threw, so isValid turns false and a second show finds
            // no ad.
            ymAd = null;
        }

        @Override
        public void onAdClose() {
            // A close is first counted as completion, then passed to the base close handling.
            onAdComplete();
            super.onAdClose();
        }

        @Override
        public void onAdError() {
            // The SDK error carries no details, so fixed code 12307 with an empty message is
            // reported and the show fails with 993006.
            reportShowError(12307, "");
            onAdShowError(993006, "");
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
        }

    }

}
