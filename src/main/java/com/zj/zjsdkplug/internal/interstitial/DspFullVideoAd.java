/*
 * Loads one full-screen video ad and hands it out as a ZJInterstitialAd, by one of two paths. If
 * the slot config names a video URL, it plays a locally checked cached file through
 * CachedVideoLoader. Otherwise it asks the DSP SDK for an ad. loadAd picks the path and reports a
 * single success or error through loadCallback, using FullVideoListener. getAd then moves the
 * loaded object into a single-use FullVideoShow, which the same listener is bound to so later
 * show, click and close events reach it.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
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
 * 全屏视频广告加载器
 */
public class DspFullVideoAd extends BaseAd implements AdLoader2<ZJInterstitialAd> {

    /**
     * Used as the log tag and as the prefix of error messages, giving for example
     * "--319_NullPointerException".
     */
    public static final String TAG = "--319";

    /**
     * Set only on the cached-video path. getAd moves it into FullVideoShow and clears this field.
     */
    public CachedVideoLoader cachedAd;
    /**
     * Set only on the DSP path and handed over the same way as cachedAd.
     */
    public ZjDspFullVideoAd fullVideoAd;
    /**
     * Shared by the loader and the show object. It is cleared on a load error, and getAd
     * dereferences it, so getAd must only follow a successful load.
     */
    public FullVideoListener listener;
    public WeakReference<Activity> activityRef;

    public DspFullVideoAd(WeakReference<Activity> activityRef, LoadCallback<ZJInterstitialAd> loadCallback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(loadCallback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    /**
     * 返回用于展示的{@link ZJInterstitialAd}实现
     */
    @Override
    public ZJInterstitialAd getAd() {
        // Each call moves the loaded ad out of this loader. A second call yields a show object
        // holding no ad.
        return new FullVideoShow(this);
    }

    /**
     * Does nothing when loadCallback is null. A non-empty video URL selects the cached path; an
     * empty one selects the DSP SDK path.
     */
    @Override
    public void loadAd() {
        if (loadCallback != null) {
            // lv_url_fix takes precedence; lv_url is read only when it is empty.
            String fixVideo = adSlot.config.getString("lv_url_fix");
            if (TextUtils.isEmpty(fixVideo)) {
                fixVideo = adSlot.config.getString("lv_url");
            }
            // 配置了视频地址时使用本地缓存视频
            if (StringUtils.isNotEmpty(fixVideo)) {
                try {
                    // The first element says whether the check passed. The second is passed to
                    // CachedVideoLoader as its third argument.
                    Pair<Boolean, String> p = CacheChecker.check(0);
                    if (p.first) {
                        String codeId = adSlot.config.getString("lv_sd");
                        cachedAd = new CachedVideoLoader(posId, 1, p.second, fixVideo, codeId);
                        listener = new FullVideoListener(this);
                        cachedAd.setListener(listener);
                        cachedAd.setVolumeOn(adConfig.volumeOn);
                        // The video is local, so success is signalled right away and synchronously
                        // through the listener, which also clears its owner.
                        listener.onRewardVideoAdVideoCached();
                    } else {
                        loadCallback.onError(this, 992014, "文件校验失败");
                    }
                    return;
                } catch (Throwable th) {
                    Logger.error(TAG, "load ad error", th);
                    loadCallback.onError(this, 992014, "文件校验失败");
                }
            } else {
                // Returns early, leaving activityRef set.
                if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                    loadCallback.onError(this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    listener = new FullVideoListener(this);
                    try {
                        fullVideoAd = new ZjDspFullVideoAd(activityRef.get(), adSlot.slotId, listener);
                    } catch (Throwable th) {
                        // Used only if the direct three-argument constructor throws. The
                        // reflective constructor takes the listener second and posId before the
                        // slot id.
                        fullVideoAd = (ZjDspFullVideoAd) Class.forName("com.zj.zjdsp.ad.ZjDspFullVideoAd")
                                .getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class)
                                .newInstance(activityRef.get(), listener, posId, adSlot.slotId);
                    }
                    // The app id is resolved in order from app_id, then pm_app_id, then the appId
                    // of platform config 10.
                    String appId = adSlot.config.getString("app_id");
                    if (TextUtils.isEmpty(appId)) appId = adSlot.config.getString("pm_app_id");
                    if (TextUtils.isEmpty(appId)) {
                        appId = InstanceHolder.get().getConfigRecord().getPlatformConfig(10).appId;
                    }
                    // Failures of optional setters are swallowed so they cannot abort the load.
                    if (StringUtils.isNotEmpty(appId)) {
                        try {
                            fullVideoAd.setAppId(appId);
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        fullVideoAd.setVolumeOn(adConfig.volumeOn);
                    } catch (Throwable ignored) {
                    }
                    try {
                        // The default 15 enables shaking with force 15. A configured 0 disables
                        // shaking and passes force 0.
                        int shakeParam = adSlot.config.getInt("shake_power", 15);
                        fullVideoAd.isShakeable(shakeParam != 0);
                        fullVideoAd.setShakeRequireForce(shakeParam);
                        // Falling view is disabled only when falling is 0 (default 1). The slide
                        // flag is true when enable_slide is 0, which is the default. Download
                        // confirmation is on only for download_confirm 1.
                        fullVideoAd.isDisableFallingView(adSlot.config.getInt("falling", 1) == 0);
                        fullVideoAd.isEnableSlideView(adSlot.config.getInt("enable_slide", 0) == 0);
                        fullVideoAd.isDownloadConfirm(adSlot.config.getInt("download_confirm", 0) == 1);
                    } catch (Throwable ignored) {
                    }
                    // The outcome arrives asynchronously through FullVideoListener. Success is
                    // reported on the cached callback, not on the loaded callback.
                    fullVideoAd.loadAd();
                } catch (Throwable th) {
                    Logger.error(TAG, "loadAd error", th);
                    // A thrown NullPointerException is reported, for example, as
                    // "--319_NullPointerException".
                    loadCallback.onError(this, 992002, TAG + "_" + th.getClass().getSimpleName());
                }
            }
            // Drops the Activity reference once loading has been started or has failed.
            activityRef = null;
        }
    }

    /**
     * 返回此广告的ECPM
     */
    @Override
    public int getPrice() {
        try {
            // Returns 0 on the cached path, when no ad is held, or when the SDK throws.
            return fullVideoAd != null ? fullVideoAd.getEcpm() : 0;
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
            // On the cached path, or after getAd, nothing is reported.
            if (fullVideoAd != null) {
                if (isWin) {
                    fullVideoAd.setBidEcpm(price, secondPrice);
                } else {
                    // On a loss, the lost reason, winning network and price are mapped to a code
                    // and reason for the SDK.
                    Pair<Integer, AdExposureFailedReason> p = AdPlatformMapper.buildExposureFailed(lossReason, adnId, price);
                    fullVideoAd.reportAdExposureFailed(p.first, p.second);
                }
            }
        } catch (Throwable th) {
            Logger.warn(TAG, "setBidEcpm error", th);
        }
    }

    /**
     * 是否持有有效的广告对象
     */
    @Override
    public boolean isValid() {
        // A cached loader counts as valid with no further check. A DSP ad also needs its own
        // isValid.
        return cachedAd != null || (fullVideoAd != null && fullVideoAd.isValid());
    }

    /**
     * 展示类
     */
    public static class FullVideoShow extends BaseAd.AdCallback {

        public CachedVideoLoader cachedAd;
        public ZjDspFullVideoAd fullVideoAd;

        /**
         * Takes over the ad objects and nulls them in the loader, so the loader's isValid turns
         * false. Binding makes the listener forward show events here.
         */
        public FullVideoShow(DspFullVideoAd loader) {
            super(loader);
            cachedAd = loader.cachedAd;
            fullVideoAd = loader.fullVideoAd;
            loader.cachedAd = null;
            loader.fullVideoAd = null;
            loader.listener.bindShower(this);
        }

        /**
         * 调用素材展示SDK展示广告
         */
        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The cached video is preferred. Without either ad, the null DSP ad throws and is
                // reported as a show error.
                if (cachedAd != null) {
                    cachedAd.show(activity);
                } else {
                    fullVideoAd.showAd();
                }
            } catch (Throwable th) {
                Logger.error(TAG, "showAd error", th);
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
            }
            // Clearing both fields makes the object single-use, and isValid returns false from
            // here on.
            fullVideoAd = null;
            cachedAd = null;
        }

        /**
         * 判断广告是否有效
         */
        @Override
        public boolean isValid() {
            return cachedAd != null || (fullVideoAd != null && fullVideoAd.isValid());
        }
    }

    /**
     * 广告事件传递处理类
     */
    public static class FullVideoListener implements ZjDspRewardVideoAdListener, CachedVideoLoader.CachedVideoListener {

        /**
         * Cleared after the first load outcome, so only one success or error ever reaches
         * loadCallback.
         */
        public DspFullVideoAd owner;
        public FullVideoShow shower;

        public FullVideoListener(DspFullVideoAd owner) {
            this.owner = owner;
        }

        public final void bindShower(FullVideoShow shower) {
            this.shower = shower;
        }

        /**
         * Ignored, because success is signalled only once the video is cached.
         */
        @Override
        public void onRewardVideoAdLoaded(String s) {
        }

        @Override
        public void onRewardVideoAdVideoCached() {
            if (owner != null) {
                owner.loadCallback.onSuccess(owner);
                owner = null;
            }
        }

        @Override
        public void onRewardVideoAdError(ZjDspAdError error) {
            if (owner != null) {
                // Reported with category 4, then the loader's listener is cleared, after which
                // getAd cannot be used.
                AdReporter.report(owner.adSlot, 4, error.getErrorCode(), error.getErrorMsg());
                owner.loadCallback.onError(owner, error.getErrorCode(), error.getErrorMsg());
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            if (shower != null) shower.onAdShow();
        }

        @Override
        public void onRewardVideoAdClick() {
            if (shower != null) shower.onAdClick();
        }

        /**
         * Completion is reported on close instead, and reward events are ignored.
         */
        @Override
        public void onRewardVideoAdVideoComplete() {

        }

        @Override
        public void onRewardVideoAdReward(String s) {
        }

        @Override
        public void onRewardVideoAdShowError(ZjDspAdError error) {
            // Reports the failure, then notifies the show callback.
            if (shower != null) {
                shower.reportShowError(error.getErrorCode(), error.getErrorMsg());
                shower.onAdShowError(error.getErrorCode(), error.getErrorMsg());
            }
        }

        @Override
        public void onRewardVideoAdClose() {
            // Completion is sent before close. Clearing shower makes any later event a no-op.
            if (shower != null) {
                shower.onAdComplete();
                shower.onAdClose();
                shower = null;
            }
        }

        @Override
        public void onVideoError(int code, String msg) {
            // Handled the same way as onRewardVideoAdShowError.
            if (shower != null) {
                shower.reportShowError(code, msg);
                shower.onAdShowError(code, msg);
            }
        }
    }
}
