package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * WindMill 插屏（WMInterstitialAd，interstitial_type 0/1）
 */
public class Type16Adapter extends BaseAd implements WMInterstitialAdListener {

    public static final String TAG = "--317";

    public WeakReference<Activity> activityRef;
    public WMInterstitialAd interstitialAd;
    public WindMillInterstitialShow showAd;

    public Type16Adapter(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new WindMillInterstitialShow(this);
    }

    @Override
    public boolean isValid() {
        return interstitialAd != null && interstitialAd.isReady();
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
            interstitialAd = new WMInterstitialAd(activity, new WMInterstitialAdRequest(adSlot.placementId, null, null));
            interstitialAd.setInterstitialAdListener(this);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
        loadCallback = null;
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError error, String placementId) {
        if (showAd != null) {
            showAd.reportShowError(error.getErrorCode(), error.getMessage());
            showAd.onAdShowError(error.getErrorCode(), error.getMessage());
        }
        showAd = null;
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        if (showAd != null) {
            showAd.onAdComplete();
            showAd.onAdClose();
        }
        showAd = null;
    }

    public static class WindMillInterstitialShow extends BaseAd.AdCallback {
        public WMInterstitialAd interstitialAd;

        public WindMillInterstitialShow(Type16Adapter owner) {
            super(owner);
            interstitialAd = owner.interstitialAd;
            owner.interstitialAd = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null && interstitialAd.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                if (interstitialAd.isReady()) {
                    interstitialAd.show(activity, null);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                }
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            interstitialAd = null;
        }
    }
}
