/*
 * Loads a full-screen interstitial through UnifiedInterstitialAD and offers it as a splash ad that
 * can take part in bidding. One GdtInterstitialListener serves both loading and showing. While a
 * load is pending, its host field points at the loader and it turns the no-ad, render-success and
 * render-fail events into one success or error. getAd builds a GdtInterstitialShower, which takes
 * the ad and the activity from the loader and calls bindAd. From then on, open, click and close
 * events go to the shower. Clearing host stops later load events, and a close clears the shower.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GdtInterstitialSplashAd extends BaseSplashAd implements AdLoader2<ZJSplashAd> {
    public static final String logTag = "--102"; // 日志tag，表示错误ID
    public WeakReference<Activity> activityRef; // activity
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Stays set after a successful render so that the shower can bind to it. A failed load nulls
     * it.
     */
    public GdtInterstitialListener listener; // 监听器

    public GdtInterstitialSplashAd(WeakReference<Activity> activityRef, LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        Activity activity = activityRef.get();
        // A collected or finishing activity fails the load with 992012 before any SDK object is
        // created.
        if (activity == null || activity.isFinishing()) {
            callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            listener = new GdtInterstitialListener(this);
            interstitialAd = new UnifiedInterstitialAD(activity, slot.posId, listener);
            // Video autoplays muted with autoplay policy 1 and keeps its sound on the detail page.
            // These values go to the SDK unchanged.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            interstitialAd.setVideoOption(videoOption);
            interstitialAd.setMaxVideoDuration(60);
            // Loading runs in the background. Its outcome arrives through onNoAD, onRenderSuccess
            // or onRenderFail on the listener.
            interstitialAd.loadFullScreenAD();
        } catch (Throwable e) {
            Logger.error(logTag, "loadSplashScreenAd error", e);
            callback.onError(this, 992002, logTag + '_' + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJSplashAd getAd() {
        return new GdtInterstitialShower(this);
    }

    @Override
    public boolean isValid() {
        // The SDK is asked too, so an ad that the SDK no longer reports as valid counts as invalid
        // even while it is still held.
        return interstitialAd != null && interstitialAd.isValid();
    }

    @Override
    public int getPrice() {
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(logTag, "", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isBidSuccess, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (interstitialAd == null) {
                return;
            }
            if (isBidSuccess) {
                try {
                    // The win notice is first sent as a map with the expected cost price and the
                    // highest losing price. If that throws, the price alone is sent instead.
                    Map<String, Object> map = new HashMap<>();
                    map.put("expectCostPrice", price);
                    map.put("highestLossPrice", secondPrice);
                    interstitialAd.sendWinNotification(map);
                } catch (Throwable e) {
                    interstitialAd.sendWinNotification(price);
                }
            } else {
                // A loss sends the price, the reason translated by AdPlatformMapper.toSourceType,
                // and the fixed value "2".
                interstitialAd.sendLossNotification(price, AdPlatformMapper.toSourceType(lossReason), "2");
            }
        } catch (Throwable e) {
            Logger.warn(logTag, "sendLossNotification error", e);
        }
    }

    public static class GdtInterstitialListener implements UnifiedInterstitialADListener {

        /**
         * host is the loader while a load result is pending, and ownerAd is the shower after
         * bindAd. At most one of the two is non-null at any time.
         */
        public GdtInterstitialSplashAd host;
        public GdtInterstitialShower ownerAd;

        public GdtInterstitialListener(GdtInterstitialSplashAd host) {
            this.host = host;
        }

        /**
         * Because host is nulled here, any load callback that arrives after getAd is ignored.
         */
        public final void bindAd(GdtInterstitialShower baseSplashSpi) {
            this.ownerAd = baseSplashSpi;
            this.host = null;
        }

        @Override
        public void onADReceive() {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            if (host != null) {
                // After a failed load, the loader's listener field is nulled too, which cuts the
                // link between the two.
                host.callback.onError(host, adError.getErrorCode(), adError.getErrorMsg());
                AdReporter.report(host.slot, 4, adError.getErrorCode(), adError.getErrorMsg());
                host.listener = null;
                host = null;
            }
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADOpened() {
            // Show events that come before bindAd, or after the ad has closed, have no shower and
            // are dropped.
            if (ownerAd != null) {
                ownerAd.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            if (ownerAd != null) {
                ownerAd.onAdClick();
            }
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
            // Closing releases the shower's references and unbinds it, so a second close does
            // nothing.
            if (ownerAd != null) {
                ownerAd.onAdClose();
                ownerAd.clear();
                ownerAd = null;
            }
        }

        @Override
        public void onRenderSuccess() {
            if (host != null) {
                // If reading the filter or the pattern type throws, the filter is skipped and the
                // ad is accepted.
                try {
                    { // 返回广告类型不匹配-过滤
                        // The render is rejected with 992009 in three cases: reward_filter is
                        // above 2, it is 2 and the pattern type is 2, or it is 1 and the pattern
                        // type is 4. For example, filter 0 lets every type through, and filter 1
                        // with type 2 passes.
                        int reward_filter = host.slot.params.optInt("reward_filter", 0);
                        int adPatternType = host.interstitialAd.getAdPatternType();
                        if (reward_filter > 2 || (reward_filter == 2 && adPatternType == 2) ||
                                (reward_filter == 1 && adPatternType == 4)) {
                            host.callback.onError(host, 992009, "返回类型不匹配");
                            AdReporter.report(host.slot, 4, 992009, "");
                            Logger.info(logTag, "filter = " + reward_filter + " && type = " + adPatternType);
                            host = null;
                            return;
                        }
                    }
                } catch (Throwable ignored) {
                }

                // On acceptance host.listener stays set, because the shower built by getAd needs
                // it for bindAd.
                host.callback.onSuccess(host);
                host = null;
            }
        }

        @Override
        public void onRenderFail() {
            if (host != null) {
                // A render failure is reported with code 6000 and an empty message, both to the
                // caller and to AdReporter.
                host.callback.onError(host, 6000, "");
                AdReporter.report(host.slot, 4, 6000, "");
                host.listener = null;
                host = null;
            }
        }
    }

    public static class GdtInterstitialShower extends BaseSplashAdListener {

        public WeakReference<Activity> activityRef;
        public UnifiedInterstitialAD interstitialAd;

        public GdtInterstitialShower(GdtInterstitialSplashAd ad) {
            super(ad);
            // take over the loaded ad from the loader
            activityRef = ad.activityRef;
            this.interstitialAd = ad.interstitialAd;

            // With the loader's ad nulled, its isValid returns false, getPrice returns 0 and
            // sendBidResult does nothing from now on.
            ad.interstitialAd = null;
            ad.activityRef = null;
            ad.listener.bindAd(this);
        }

        @Override
        public void show(ViewGroup container) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
                // A finishing or destroyed activity is treated like a collected one and fails with
                // 992012.
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    activity = null;
                }
            }
            if (activity == null) {
                onAdShowError(992012, "Activity为空或Finished");
                clear();
                return;
            }
            try {
                // The download confirmation listener is set only when isDownloadConfirmEnabled
                // allows it. If setting it fails, the error is logged and the show goes on.
                if (this.isDownloadConfirmEnabled()) {
                    try {
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                    } catch (Throwable e) {
                        Logger.error(GdtInterstitialSplashAd.logTag, "setDownloadConfirmListener error", e);
                    }
                }
                // Validity is checked again just before showing. An ad that is no longer valid
                // fails with 993003.
                if (interstitialAd.isValid()) {
                    interstitialAd.showFullScreenAD(activity);
                } else {
                    onAdShowError(993003, "");
                    clear();
                }
            } catch (Throwable e) {
                Logger.error(GdtInterstitialSplashAd.logTag, "showFullScreenAD error", e);
                onAdShowError(993002, GdtInterstitialSplashAd.logTag + '_' + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            activityRef = null;
            interstitialAd = null;
        }

    }
}
