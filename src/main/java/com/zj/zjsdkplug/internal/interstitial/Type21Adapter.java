package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.octopus.group.InterstitialAd;
import com.octopus.group.InterstitialAdListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Octopus 插屏（InterstitialAd，interstitial_type 0）
 */
public class Type21Adapter extends BaseAd implements InterstitialAdListener {

    public static final String TAG = "--326";

    public WeakReference<Activity> activityRef;
    public InterstitialAd interstitialAd;
    public OctopusInterstitialShow showAd;

    public Type21Adapter(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new OctopusInterstitialShow(this);
    }

    @Override
    public boolean isValid() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        final Activity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            interstitialAd = new InterstitialAd(activity, adSlot.placementId, this, 5000);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onAdLoaded() {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (loadCallback != null) {
            loadCallback.onError(this, 993001, String.valueOf(errorCode));
            AdReporter.report(adSlot, 4, errorCode, "");
            loadCallback = null;
        } else if (showAd != null) {
            showAd.reportShowError(errorCode, "");
            showAd.onAdShowError(errorCode, "");
            showAd = null;
        }
    }

    @Override
    public void onAdShown() {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onAdClicked() {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onAdClosed() {
        if (showAd != null) {
            showAd.onAdComplete();
            showAd.onAdClose();
        }
        showAd = null;
    }

    public static class OctopusInterstitialShow extends BaseAd.AdCallback {
        public InterstitialAd interstitialAd;

        public OctopusInterstitialShow(Type21Adapter owner) {
            super(owner);
            interstitialAd = owner.interstitialAd;
            owner.interstitialAd = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null && interstitialAd.isLoaded();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                interstitialAd.showAd(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "showAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            interstitialAd = null;
        }
    }
}
