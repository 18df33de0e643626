package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

/**
 * ZJ DSP 开屏（ipd DSP 不在时）；DspSplashAd2 的 zjdsp 版本
 */
public class SourceTenSplashAd extends BaseSplashAd implements AdLoader2<ZJSplashAd> {

    public static final String TAG = "--117";

    private SplashListener listener;
    private WeakReference<Activity> activityRef;
    private ZjDspSplashAd splashAd;

    public SourceTenSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new SplashShowAd(this);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        final Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            listener = new SplashListener(this);
            try {
                splashAd = new ZjDspSplashAd(activity, adSlot.placementId, listener);
            } catch (Throwable e) {
                Constructor<?> constructor = Class.forName("com.zj.zjdsp.ad.ZjDspSplashAd").getConstructor(
                        Activity.class, ZjDspSplashAdListener.class, String.class, String.class);
                splashAd = (ZjDspSplashAd) constructor.newInstance(activity, listener, posId, adSlot.placementId);
            }
            String appId = adSlot.extras.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = adSlot.extras.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ConfigManager.InstanceHolder.get().getConfigRecord().getPlatform(10).appId;
            }
            if (StringUtils.isNotEmpty(appId)) {
                splashAd.setAppId(appId);
            }
            try {
                int shakePower = adSlot.extras.optInt("shake_power", 15);
                splashAd.isShakeable(shakePower != 0);
                splashAd.setShakeRequireForce(shakePower);
                splashAd.isDisableFallingView(adSlot.extras.optInt("falling", 1) == 0);
                splashAd.isEnableSlideView(adSlot.extras.optInt("enable_slide", 0) == 0);
                splashAd.isDownloadConfirm(adSlot.extras.optInt("download_confirm", 0) == 1);
            } catch (Throwable ignore) {
            }
            splashAd.loadAd();
        } catch (Throwable e) {
            Logger.e(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getPrice() {
        try {
            if (splashAd != null) {
                return splashAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (splashAd == null) {
                return;
            }
            if (win) {
                splashAd.setBidEcpm(price, secondPrice);
            } else {
                Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildExposureFailed(lossReason, adnId, price);
                splashAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable e) {
            Logger.w(TAG, "setBidEcpm error", e);
        }
    }

    @Override
    public boolean isValid() {
        return splashAd != null && splashAd.isValid();
    }

    public static class SplashShowAd extends BaseSplashAdListener {
        private ZjDspSplashAd splashAd;

        SplashShowAd(@NonNull SourceTenSplashAd owner) {
            super(owner);
            this.splashAd = owner.splashAd;
            owner.splashAd = null;
            owner.activityRef = null;
            owner.listener.showAd = this;
            owner.listener.owner = null;
        }

        @Override
        public void show(ViewGroup container) {
            try {
                splashAd.showAd(container);
            } catch (Throwable e) {
                Logger.e(TAG, "showAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                splashAd = null;
            }
        }
    }

    public static class SplashListener implements ZjDspSplashAdListener {
        private SourceTenSplashAd owner;
        private SplashShowAd showAd;

        SplashListener(@NonNull SourceTenSplashAd owner) {
            this.owner = owner;
        }

        @Override
        public void onSplashAdLoaded() {
            if (owner != null && owner.loadCallback != null) {
                owner.loadCallback.onSuccess(owner);
            }
        }

        @Override
        public void onSplashAdError(ZjDspAdError err) {
            if (owner != null && owner.loadCallback != null) {
                owner.loadCallback.onError(owner, err.getErrorCode(), err.getErrorMsg());
                AdReporter.report(owner.adSlot, 4, err.getErrorCode(), err.getErrorMsg());
                owner.loadCallback = null;
                owner = null;
            } else if (showAd != null) {
                showAd.reportShowError(err.getErrorCode(), err.getErrorMsg());
                showAd.onAdShowError(err.getErrorCode(), err.getErrorMsg());
                showAd = null;
            }
        }

        @Override
        public void onSplashAdShow() {
            if (showAd != null) {
                showAd.onAdShow();
            }
        }

        @Override
        public void onSplashAdClicked() {
            if (showAd != null) {
                showAd.onAdClick();
            }
        }

        @Override
        public void onSplashAdClosed() {
            if (showAd != null) {
                showAd.onAdClose();
                showAd = null;
            }
        }
    }
}
