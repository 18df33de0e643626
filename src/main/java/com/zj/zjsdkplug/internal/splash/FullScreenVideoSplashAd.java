/*
 * Loads one full-screen video ad through the ad SDK's load manager and, once it is loaded, hands
 * it to a nested view object that plays it on the host Activity. loadAd checks the SDK and the
 * numeric position id, then the SDK answers through onError or onFullScreenVideoAdLoad. Each of
 * those paths reports to the load callback at most once, because callback is nulled afterwards.
 * Bidding reads the price from the loaded ad and reports a win or a loss back to it. getAd moves
 * the ad and the Activity reference into a FullScreenVideoSplashView, which registers itself as
 * the interaction listener at show time and forwards play, click and close events to the base
 * listener methods.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * [CLASS] FullScreenVideoSplashAd —— 快手全屏视频开屏广告。
 *
 * <b>职责</b>：
 * <ol>
 *   <li>持有 {@link KsFullScreenVideoAd} 实例，负责调用 {@code loadFullScreenVideoAd} 拉取素材；</li>
 *   <li>内嵌 {@link FullScreenVideoSplashView}：接管同一个广告对象，展示时注册
 *       {@link KsFullScreenVideoAd.FullScreenVideoAdInteractionListener}。</li>
 * </ol>
 */
public class FullScreenVideoSplashAd extends BaseSplashAd
        implements AdLoader2<ZJSplashAd>, KsLoadManager.FullScreenVideoAdListener {

    /** 日志标签，也用作错误信息前缀。 */
    public static final String TAG = "--105";

    /**
     * Set only by onFullScreenVideoAdLoad and cleared when getAd hands it to the view. While it is
     * null, getPrice returns 0 and isValid returns false.
     */
    public KsFullScreenVideoAd ad;

    /** 展示时需要的宿主 Activity。 */
    public WeakReference<Activity> activityRef;

    @Override
    public ZJSplashAd getAd() {
        // Each call builds a view that takes over ad and activityRef and nulls them here, so call
        // it once, after a successful load. A second call yields a view that holds no ad.
        return new FullScreenVideoSplashView(this);
    }

    /**
     * 构造全屏视频开屏广告。
     *
     * [PARAM] activityRef — 宿主 Activity 的弱引用，展示时使用。
     * [PARAM] callback — 加载结果回调。
     */
    public FullScreenVideoSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback,
                                   String posId, AdSlot2 slot) {
        super(callback, posId, slot);
        this.activityRef = activityRef;
    }

    @Override
    public int getPrice() {
        try {
            // A throw from the SDK's price getter is logged and treated as price 0, the same value
            // used before loading.
            return ad != null ? ad.getECPM() : 0;
        } catch (Throwable t) {
            Logger.error(TAG, "hECPM error", t);
            return 0;
        }
    }

    @Override
    public void sendBidResult(boolean isWin, int price, int secondPrice, int lossReason, int adnId) {
        // On a win, the two-price setter is tried first and the reflective fallback runs only if
        // it throws. On a loss, AdPlatformMapper turns lossReason, adnId and price into the SDK's
        // code and reason pair before the failed exposure is reported.
        if (isWin) {
            try {
                ad.setBidEcpm(price, secondPrice);
            } catch (Throwable t) {
                // 旧版 SDK 只有单参数的 setBidEcpm
                try {
                    ad.getClass().getDeclaredMethod("setBidEcpm", int.class).invoke(ad, price);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                // No loss is reported without a loaded ad, and a throw from the mapper or the SDK
                // is only logged.
                if (ad != null) {
                    Pair<Integer, AdExposureFailedReason> ksConvert = AdPlatformMapper
                            .buildKsExposureFailed(lossReason, adnId, price);
                    ad.reportAdExposureFailed(ksConvert.first, ksConvert.second);
                }
            } catch (Throwable e) {
                Logger.warn(TAG, "setBidEcpm error", e);
            }
        }
    }


    @Override
    public boolean isValid() {
        // Needs both a loaded ad and the SDK reporting it as still usable. After getAd has moved
        // the ad out, this is false.
        return ad != null && ad.isAdEnable();
    }

    /**
     * [OVERRIDE] BaseSplashAd#loadAd() —— 发起快手全屏视频请求。
     *
     * <b>失败场景</b>：
     * <ul>
     *   <li>SDK 未初始化 → 992006；</li>
     *   <li>posId 非 long → 992007；</li>
     *   <li>SDK 抛异常 → 992002。</li>
     * </ul>
     */
    @Override
    public void loadAd() {
        // With no pending callback there is nobody to notify, so no request is made. This also
        // applies after a result was already delivered, because the result handlers null callback.
        if (callback == null) {
            return;
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }

        long posId;
        try {
            // The slot's posId is what gets parsed. A value such as "abc" fails here and yields
            // 992007 without any SDK request.
            posId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }

        try {
            KsScene scene = new KsScene.Builder(posId)
                    .screenOrientation(1)
                    .build();
            // The result arrives later through onError or onFullScreenVideoAdLoad on this object.
            loadManager.loadFullScreenVideoAd(scene, this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadFullScreenVideoAd error", e);
            // The error text is the tag plus the exception's simple name, e.g. an
            // IllegalStateException gives "--105_IllegalStateException".
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    // --------- FullScreenVideoAdListener ---------

    @Override
    public void onError(int code, String msg) {
        // SDK errors are forwarded and reported only while a callback is pending. A late or
        // repeated error after success or after an earlier error is dropped.
        if (callback != null) {
            callback.onError(this, code, msg);
            AdReporter.report(slot, 4, code, msg);
        }
        callback = null;
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        if (callback != null) {
            // The first non-null ad in the list is kept and reported once. A null list, an empty
            // list or a list holding only nulls all end in 992008, and nulling callback makes
            // later SDK calls no-ops.
            if (list != null && list.size() > 0) {
                for (KsFullScreenVideoAd item : list) {
                    if (item != null) {
                        this.ad = item;
                        callback.onSuccess(this);
                        callback = null;
                        return;
                    }
                }
            }
            callback.onError(this, 992008, "渠道返回为空");
        }
        callback = null;
    }

    /**
     * Nothing is done here; load success is decided only in onFullScreenVideoAdLoad.
     */
    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
    }


    /**
     * [CLASS] FullScreenVideoSplashView —— 在宿主 Activity 上调起全屏视频播放。
     * 构造时从 {@link FullScreenVideoSplashAd} 接管广告对象与 Activity 引用，负责
     * {@link KsFullScreenVideoAd#showFullScreenVideoAd} 调用与播放/关闭回调的转发。
     */
    public static class FullScreenVideoSplashView extends BaseSplashAdListener
            implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public KsFullScreenVideoAd fullScreenAd;
        public WeakReference<Activity> activityRef;

        public FullScreenVideoSplashView(FullScreenVideoSplashAd ad) {
            super(ad);
            // After these assignments the outer object no longer holds the ad or the Activity, so
            // its isValid is false and getPrice returns 0.
            this.fullScreenAd = ad.ad;
            this.activityRef = ad.activityRef;
            ad.ad = null;
            ad.activityRef = null;
        }

        @Override
        public void show(ViewGroup containerView) {
            Activity activity = activityRef == null ? null : activityRef.get();
            // A missing, finishing or destroyed Activity is treated the same way: 992012 is
            // reported and the references are dropped.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
            if (activity == null) {
                onAdShowError(992012, "Activity为空或Finished");
                clear();
                return;
            }
            try {
                // The listener is registered before the show call, so playback events from the
                // first frame reach this object. If the ad has already been cleared, this call
                // throws and the case ends as 993002.
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                // Playback starts with video sound turned off.
                fullScreenAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .build());
            } catch (Throwable e) {
                Logger.error(TAG, "showFullScreenVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            // Drops the ad and the Activity after a failed show. A later show call then finds no
            // Activity and ends in 992012.
            fullScreenAd = null;
            activityRef = null;
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onPageDismiss() {
            // Dismissing the full-screen page is the only event that closes the ad.
            onAdClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // The SDK's code and extra are reported as they are, then passed to the listener as
            // 993006 with both values, e.g. code 1 and extra 2 give "onVideoPlayError:1|2".
            reportShowError(code, Integer.toString(extra));
            onAdShowError(993006, "onVideoPlayError:" + code + "|" + extra);
            clear();
        }

        @Override
        public void onVideoPlayStart() {
            // The ad counts as shown when video playback starts, not when show is called.
            onAdShow();
        }

        /**
         * Skipping and the end of the video raise no event here; the close is signalled only by
         * onPageDismiss.
         */
        @Override public void onSkippedVideo() {}
        @Override public void onVideoPlayEnd() {}
    }
}
