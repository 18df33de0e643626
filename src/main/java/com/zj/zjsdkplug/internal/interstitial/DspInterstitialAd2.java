/*
 * Loads a DSP interstitial ad and exposes it as a ZJInterstitialAd. loadAd checks the Activity,
 * builds the SDK ad with an InterstitialListener, applies app id and interaction settings, and
 * starts loading. The listener reports one success or error to loadCallback. getAd moves the ad
 * into a single-use InterstitialShow and binds it to the same listener, so show, click and close
 * events reach it.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspInterstitialAd;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.config.ConfigManager.InstanceHolder;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 插屏广告代理类
 */
public class DspInterstitialAd2 extends BaseAd implements AdLoader2<ZJInterstitialAd> {

    /**
     * Used as the log tag and as the prefix of error messages such as
     * "--318_IllegalStateException".
     */
    public static final String TAG = "--318";

    // DSP插屏广告对象
    public ZjDspInterstitialAd ad;
    /**
     * Cleared on a load error. getAd dereferences it, so getAd must only follow a successful load.
     */
    public InterstitialListener listener;
    /**
     * Cleared at the end of loadAd unless the Activity check fails.
     */
    public WeakReference<Activity> activityRef;

    public DspInterstitialAd2(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> loadCallback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(loadCallback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    /**
     * 返回用于展示的{@link ZJInterstitialAd}实现
     */
    @Override
    public ZJInterstitialAd getAd() {
        // Moves the ad out of this loader, so a second call yields a show object without an ad.
        return new InterstitialShow(this);
    }

    /**
     * Does nothing when loadCallback is null. A missing or finishing Activity is reported as
     * 992012 without creating the ad.
     */
    @Override
    public void loadAd() {
        if (loadCallback != null) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                loadCallback.onError(this, 992012, "Activity为空或Finished");
                return;
            }
            try {
                listener = new InterstitialListener(this);
                try {
                    ad = new ZjDspInterstitialAd(activityRef.get(), adSlot.slotId, listener);
                } catch (Throwable ex) {
                    // Reached only if the direct constructor throws. It passes the listener second
                    // and posId before the slot id.
                    ad = (ZjDspInterstitialAd) Class.forName("com.zj.zjdsp.ad.ZjDspInterstitialAd")
                            .getConstructor(Activity.class, ZjDspInterstitialAdListener.class, String.class, String.class)
                            .newInstance(activityRef.get(), listener, posId, adSlot.slotId);
                }
                // The app id falls back from app_id to pm_app_id to the appId of platform config
                // 10, and is set only if non-empty.
                String appId = adSlot.config.getString("app_id");
                if (TextUtils.isEmpty(appId)) appId = adSlot.config.getString("pm_app_id");
                if (TextUtils.isEmpty(appId)) {
                    appId = InstanceHolder.get().getConfigRecord().getPlatformConfig(10).appId;
                }
                if (StringUtils.isNotEmpty(appId)) {
                    try {
                        ad.setAppId(appId);
                    } catch (Throwable ignored) {}
                }
                try {
                    // 摇一摇、下落、滑动及下载确认配置
                    int shakeParam = adSlot.config.getInt("shake_power", 15);
                    // The default shake_power 15 enables shaking with force 15, and 0 disables it.
                    // The slide flag is true when enable_slide is 0 (the default). Download
                    // confirmation needs exactly 1.
                    ad.isShakeable(shakeParam != 0);
                    ad.setShakeRequireForce(shakeParam);
                    ad.isDisableFallingView(adSlot.config.getInt("falling", 1) == 0);
                    ad.isEnableSlideView(adSlot.config.getInt("enable_slide", 0) == 0);
                    ad.isDownloadConfirm(adSlot.config.getInt("download_confirm", 0) == 1);
                } catch (Throwable ignored) {}
                // The outcome arrives asynchronously through InterstitialListener.
                ad.loadAd();
            } catch (Throwable th) {
                Logger.error(TAG, "loadAd error", th);
                // The error message is the tag plus the exception's simple class name.
                loadCallback.onError(this, 992002, TAG + "_" + th.getClass().getSimpleName());
            }
            activityRef = null;
        }
    }

    /**
     * 返回此广告的ECPM
     */
    @Override
    public int getPrice() {
        try {
            // Returns 0 when no ad is held, including after getAd, or when the SDK throws.
            return ad != null ? ad.getEcpm() : 0;
        } catch (Throwable th) {
            Logger.error(TAG, "hECPM error", th);
        }
        return 0;
    }

    /**
     * 上报竞价结果
     */
    @Override
    public void sendBidResult(boolean isWin, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (ad != null) {
                if (isWin) {
                    // A win passes both prices. A loss is mapped to an exposure-failure code and
                    // reason first.
                    ad.setBidEcpm(price, secondPrice);
                } else {
                    Pair<Integer, AdExposureFailedReason> p = AdPlatformMapper.buildExposureFailed(lossReason, adnId, price);
                    ad.reportAdExposureFailed(p.first, p.second);
                }
            }
        } catch (Throwable th) {
            Logger.warn(TAG, "setBidEcpm error", th);
        }
    }

    /**
     * 是否已持有广告对象
     */
    @Override
    public boolean isValid() {
        // Only checks that an ad object is held; the SDK's own state is not consulted.
        return ad != null;
    }

    /**
     * 展示类
     */
    public static class InterstitialShow extends BaseAd.AdCallback {

        public ZjDspInterstitialAd ad;

        /**
         * Takes over the ad and nulls it in the loader, so the loader's isValid becomes false. It
         * also binds itself to receive show events.
         */
        public InterstitialShow(DspInterstitialAd2 loader) {
            super(loader);
            ad = loader.ad;
            loader.ad = null;
            loader.listener.bindShower(this);
        }

        /**
         * 调用素材展示SDK展示广告
         */
        @Override
        public void show(@NonNull Activity activity) {
            try {
                // If ad is null, the thrown exception is reported as show error 993002.
                ad.showAd(activity);
            } catch (Throwable th) {
                Logger.error(TAG, "showAd error", th);
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
            }
            // Makes the show object single-use.
            ad = null;
        }

        /**
         * 判断广告是否有效
         */
        @Override
        public boolean isValid() {
            return ad != null;
        }
    }

    /**
     * 广告事件传递处理类
     */
    public static class InterstitialListener implements ZjDspInterstitialAdListener {

        /**
         * Cleared after the first load outcome, so loadCallback hears only once.
         */
        public DspInterstitialAd2 owner;
        public InterstitialShow shower;

        public InterstitialListener(DspInterstitialAd2 owner) {
            this.owner = owner;
        }

        public final void bindShower(InterstitialShow shower) {
            this.shower = shower;
        }

        @Override
        public void onInterstitialAdLoaded() {
            // Success is signalled as soon as the SDK reports the ad loaded.
            if (owner != null) {
                owner.loadCallback.onSuccess(owner);
                owner = null;
            }
        }

        @Override
        public void onInterstitialAdError(ZjDspAdError adError) {
            if (owner != null) {
                // Reports with category 4 and notifies the error. Clearing the loader's listener
                // leaves getAd unusable afterwards.
                AdReporter.report(owner.adSlot, 4, adError.getErrorCode(), adError.getErrorMsg());
                owner.loadCallback.onError(owner, adError.getErrorCode(), adError.getErrorMsg());
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onInterstitialAdShow() {
            if (shower != null) shower.onAdShow();
        }

        @Override
        public void onInterstitialAdClicked() {
            if (shower != null) shower.onAdClick();
        }

        @Override
        public void onInterstitialAdClosed() {
            // Completion precedes close. Clearing shower ignores any later events.
            if (shower != null) {
                shower.onAdComplete();
                shower.onAdClose();
                shower = null;
            }
        }
    }
}
