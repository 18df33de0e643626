/*
 * Loads a GDT splash ad with the SDK's fetch-only calls and later shows it in a container given by
 * the caller, optionally in full-screen mode. The constructor falls back to normal mode when the
 * SDK lacks fetchFullScreenAdOnly, and may push a shakable setting into the SDK's global user
 * data. getAd hands the fetched SplashAD to a GdtSplashShowAd. The shared GdtSplashListener then
 * stops reporting load results and forwards present, click, dismiss and error events to that show
 * object.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GdtSplashAd extends BaseSplashAd implements AdLoader2<ZJSplashAd> {

    public static final String TAG = "--101";

    /**
     * A value of 1 selects the full-screen fetch and show calls; any other value uses the normal
     * ones.
     */
    private int fullScreen;
    private GdtSplashListener listener;
    private WeakReference<Activity> activityRef;
    private SplashAD splashAd;

    public GdtSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot, int fullScreen) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
        this.fullScreen = fullScreen;
        // A reflection probe: if the method is missing, the mode falls back to 0, so loadAd and
        // show only call full-screen methods that the SDK has.
        if (fullScreen == 1) {
            try {
                Class<?> clazz = Class.forName("com.qq.e.ads.splash.SplashAD");
                clazz.getMethod("fetchFullScreenAdOnly");
            } catch (Throwable e) {
                this.fullScreen = 0;
            }
        }

        //这里配置下摇一摇属性
        try {
            // A value of -1 skips the setting. If reading the key throws, the error is logged and
            // nothing is set. Otherwise the value is passed as its decimal string, so 1 becomes
            // "1".
            int shakeable = adSlot.extras.getInt("shakable");
            if (shakeable == -1) {
                return;
            }
            try {
                // Looking up GlobalSetting first means a missing class is caught here and ignored.
                Class<?> clazz = Class.forName("com.qq.e.comm.managers.setting.GlobalSetting");
                Map<String, String> map = new HashMap<>();
                map.put("shakable", String.valueOf(shakeable));
                GlobalSetting.setExtraUserData(map);
            } catch (Throwable ignore) {
            }
        } catch (Throwable e) {
            Logger.e(TAG, "set shakeable error", e);
        }
    }

    @Override
    public ZJSplashAd getAd() {
        return new GdtSplashShowAd(this);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        final Activity activity = activityRef.get();
        // A missing or finishing activity fails the load at once with 992012.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            listener = new GdtSplashListener(this);
            // The result arrives through onADLoaded or onNoAD on the listener; any throw here
            // fails the load with 992002 and the exception's simple class name.
            splashAd = new SplashAD(activity, adSlot.placementId, listener, 3000);
            if (fullScreen == 1) {
                splashAd.fetchFullScreenAdOnly();
            } else {
                splashAd.fetchAdOnly();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "loadSplashScreenAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getPrice() {
        try {
            // Returns 0 before loading, after getAd has moved the ad, or when the SDK call throws.
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (splashAd != null) {
                // A win first tries the map form with the winning price and the second price, then
                // falls back to the single-price form if that throws. A loss reports the price,
                // the winner's network mapped to the SDK's source type, and the fixed reason "2".
                if (win) {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("expectCostPrice", price);
                        map.put("highestLossPrice", secondPrice);
                        splashAd.sendWinNotification(map);
                    } catch (Throwable ignore) {
                        //兼容旧版本
                        splashAd.sendWinNotification(price);
                    }
                } else {
                    int type = AdPlatformMapper.toSourceType(adnId);
                    splashAd.sendLossNotification(price, type, "2");
                }
            }
        } catch (Throwable e) {
            Logger.w(TAG, "sendLossNotification error", e);
        }
    }

    @Override
    public boolean isValid() {
        // Becomes false once getAd has moved the ad to the show object.
        return splashAd != null && splashAd.isValid();
    }

    public static class GdtSplashShowAd extends BaseSplashAdListener {
        @SuppressWarnings("FieldCanBeLocal")
        private SplashAD splashAd;
        private final int fullScreen;

        /**
         * Takes over the SDK ad and drops the owner's references, then attach redirects the shared
         * listener here. getAd must come after loadAd, because loadAd creates the listener.
         */
        GdtSplashShowAd(@NonNull GdtSplashAd owner) {
            super(owner);
            this.fullScreen = owner.fullScreen;
            this.splashAd = owner.splashAd;
            owner.splashAd = null;
            owner.activityRef = null;
            owner.listener.attach(this);
        }

        @Override
        public void show(ViewGroup container) {
            // Each failure path reports a show error and clears the ad, so a failed show cannot be
            // retried on the same object.
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                clear();
                return;
            }
            try {
                // The download confirm listener is optional; a failure to set it is logged and the
                // show goes ahead.
                if (isDownloadConfirmEnabled()) {
                    try {
                        //noinspection ConstantConditions
                        splashAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                    } catch (Throwable e) {
                        Logger.e(TAG, "setDownloadConfirmListener error", e);
                    }
                }
                // An expired ad is not shown and reports 993003. fullScreen picks the show call
                // that matches the fetch call used in loadAd.
                if (splashAd.isValid()) {
                    if (fullScreen == 1) {
                        splashAd.showFullScreenAd(container);
                    } else {
                        splashAd.showAd(container);
                    }
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                    clear();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "showAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clear();
            }
        }

        @Override
        public void setRewardListener(@NonNull final ZJRewardListener rewardListener) {
            // The listener is stored even when the ad is already cleared. The SDK adapter reads
            // the field when the reward arrives and passes null to onRewardVerify instead of the
            // SDK's map.
            super.rewardListener = rewardListener;
            if (splashAd != null) {
                splashAd.setRewardListener(new ADRewardListener() {
                    @Override
                    public void onReward(Map<String, Object> map) {
                        if (GdtSplashShowAd.this.rewardListener != null) {
                            GdtSplashShowAd.this.rewardListener.onRewardVerify(null);
                        }
                    }
                });
            }
        }

        private void clear() {
            splashAd = null;
        }
    }

    /**
     * owner is set while loading and showAd after attach; attach clears owner, so a load result
     * reaches the callback at most once.
     */
    public static class GdtSplashListener implements SplashADListener {
        private GdtSplashAd owner;
        private GdtSplashShowAd showAd;

        GdtSplashListener(@NonNull GdtSplashAd owner) {
            this.owner = owner;
        }

        void attach(@NonNull GdtSplashShowAd showAd) {
            this.showAd = showAd;
            this.owner = null;
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            if (owner != null) {
                owner.loadCallback.onSuccess(owner);
                owner = null;
            }
        }

        @Override
        public void onNoAD(AdError error) {
            if (owner != null) {
                // SDK codes 4004 and 4005 map to 993005 and all other codes to 993001, and the
                // message keeps the SDK code. For example, code 4005 with message m gives
                // onError(owner, 993005, "4005|m"). The raw code is also reported with type 4, and
                // the owner's listener field is cleared.
                int type = error.getErrorCode();
                int code = 993001;
                if (type == 4004 || type == 4005) {
                    code = 993005;
                }
                owner.loadCallback.onError(owner, code, type + "|" + error.getErrorMsg());
                AdReporter.report(owner.adSlot, 4, error.getErrorCode(), error.getErrorMsg());
                owner.listener = null;
                owner = null;
            } else if (showAd != null) {
                showAd.reportShowError(error.getErrorCode(), error.getErrorMsg());
                showAd.onAdShowError(error.getErrorCode(), error.getErrorMsg());
                clear();
            }
        }

        /**
         * Exposure and tick events are ignored; only onADPresent marks the ad as shown.
         */
        @Override
        public void onADExposure() {
        }

        @Override
        public void onADPresent() {
            if (showAd != null) {
                showAd.onAdShow();
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
        }

        @Override
        public void onADClicked() {
            if (showAd != null) {
                showAd.onAdClick();
            }
        }

        @Override
        public void onADDismissed() {
            // Dismissal closes the ad and releases it from both the show object and this listener.
            if (showAd != null) {
                showAd.onAdClose();
                clear();
            }
        }

        //清除绑定
        private void clear() {
            showAd.clear();
            showAd = null;
        }
    }
}
