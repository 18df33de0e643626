/*
 * Loads a full-screen video ad used as a splash and later shows it. When the slot's extras carry a
 * video URL it uses a locally cached video; otherwise it uses the DSP SDK's full-screen video ad.
 * loadAd picks the path and reports success or failure to the load callback. getAd then moves the
 * loaded ad, the cached loader and the activity reference into a DspShowAd and clears them from
 * this object. One DspRewardListener serves both phases: while it holds the owner it answers load
 * events, and after attach it forwards show, click, reward, close and error events to the show
 * object.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public class DspFullVideoAd extends BaseSplashAd implements AdLoader2<ZJSplashAd> {

    public static final String TAG = "--118";

    @SuppressWarnings("FieldCanBeLocal")
    private DspRewardListener listener;
    /**
     * Set only on the cached-video path; when non-null it takes precedence over fullVideoAd both
     * in isValid and in show.
     */
    private CachedVideoLoader loader;
    private WeakReference<Activity> activityRef;
    private ZjDspFullVideoAd fullVideoAd;

    public DspFullVideoAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new DspShowAd(this);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        // lv_url_fix is preferred; lv_url is read only when lv_url_fix is empty or missing.
        String remoteUrl = adSlot.extras.getString("lv_url_fix");
        if (TextUtils.isEmpty(remoteUrl)) {
            remoteUrl = adSlot.extras.getString("lv_url");
        }
        if (StringUtils.isNotEmpty(remoteUrl)) {
            //配置了视频地址时走本地缓存视频
            try {
                // On success the pair's second value becomes the loader's cache path; a false
                // first value or any thrown error ends the load with error 992014.
                Pair<Boolean, String> checkRet = CacheChecker.check(0);
                if (checkRet.first) {
                    String prefix = adSlot.extras.getString("lv_sd");
                    loader = new CachedVideoLoader(posId, 1, checkRet.second, remoteUrl, prefix);
                    listener = new DspRewardListener(this);
                    loader.load(listener);
                    // Success is signalled as soon as load returns, without waiting for a
                    // callback. The listener drops its owner after reporting, so any later cached
                    // callback does nothing.
                    listener.onRewardVideoAdVideoCached();
                } else {
                    loadCallback.onError(this, 992014, "文件校验失败");
                }
            } catch (Throwable e) {
                Logger.e(TAG, "load ad error", e);
                loadCallback.onError(this, 992014, "文件校验失败");
            }
            return;
        }
        // Only the SDK path needs a live activity; the cached path has already returned without
        // checking it.
        if (activityRef == null) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            listener = new DspRewardListener(this);
            // If the three-argument constructor call fails, the four-argument constructor that
            // also takes posId is looked up by reflection; a failure there falls to the outer
            // catch and error 992002.
            try {
                fullVideoAd = new ZjDspFullVideoAd(activity, adSlot.placementId, listener);
            } catch (Throwable e) {
                //noinspection rawtypes
                Class clazz = Class.forName("com.zj.zjdsp.ad.ZjDspFullVideoAd");
                //noinspection unchecked
                Constructor constructor = clazz.getConstructor(
                        Activity.class,
                        ZjDspRewardVideoAdListener.class,
                        String.class,
                        String.class);
                //noinspection unchecked
                fullVideoAd = (ZjDspFullVideoAd) constructor.newInstance(
                        activityRef.get(),
                        listener,
                        posId,
                        adSlot.placementId);
            }
            // The app id comes from app_id, then pm_app_id, then the configured record for
            // platform 10; a failing setAppId is ignored so loading continues.
            String appId = adSlot.extras.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = adSlot.extras.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ConfigManager.InstanceHolder.get()
                        .getConfigRecord()
                        .getPlatform(10).appId;
            }
            if (StringUtils.isNotEmpty(appId)) {
                try {
                    fullVideoAd.setAppId(appId);
                } catch (Throwable ignore) {
                }
            }
            try {
                // By default shake_power is 15, which keeps shaking on with force 15, and 0 turns
                // shaking off. By default falling is 1, which keeps the falling view, and 0
                // disables it. Any failure in these optional setters is swallowed so loadAd still
                // runs.
                int shakePower = adSlot.extras.optInt("shake_power", 15);
                //摇一摇控制
                fullVideoAd.isShakeable(shakePower != 0);
                fullVideoAd.setShakeRequireForce(shakePower);
                //下坠样式
                int falling = adSlot.extras.optInt("falling", 1);
                fullVideoAd.isDisableFallingView(falling == 0);
                //底部滑动View
                int slideEnable = adSlot.extras.optInt("enable_slide", 0);
                // The slide view flag is passed as true when enable_slide is 0, and download
                // confirmation is on only when download_confirm is exactly 1.
                fullVideoAd.isEnableSlideView(slideEnable == 0);
                int confirm = adSlot.extras.optInt("download_confirm", 0);
                fullVideoAd.isDownloadConfirm(confirm == 1);
            } catch (Throwable ignore) {
            }
            // The result arrives later through the listener: onRewardVideoAdVideoCached reports
            // success and onRewardVideoAdError reports failure, while onRewardVideoAdLoaded is
            // ignored.
            fullVideoAd.loadAd();
        } catch (Throwable e) {
            Logger.e(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getPrice() {
        // Returns 0 when there is no SDK ad, which covers the cached path and the state after
        // getAd has moved the ad away, and also when the SDK call throws.
        try {
            if (fullVideoAd != null) {
                return fullVideoAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            // A win passes both prices to the SDK. A loss maps the loss reason, the winning
            // network and the price into the SDK's exposure-failed code and reason. Errors here
            // are only logged.
            if (win) {
                fullVideoAd.setBidEcpm(price, secondPrice);
            } else if (fullVideoAd != null) {
                Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildExposureFailed(lossReason, adnId, price);
                fullVideoAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable e) {
            Logger.w(TAG, "setBidEcpm error", e);
        }
    }

    @Override
    public boolean isValid() {
        // A cached loader counts as valid without further checks; otherwise the SDK ad must exist
        // and report itself valid.
        return loader != null || (fullVideoAd != null && fullVideoAd.isValid());
    }

    public static class DspShowAd extends BaseSplashAdListener {
        private CachedVideoLoader loader;
        private WeakReference<Activity> activityRef;
        private ZjDspFullVideoAd fullVideoAd;

        /**
         * Moving the fields and nulling them on the owner leaves the loading object holding
         * nothing. attach then switches the shared listener to route events here instead of to the
         * load callback; this needs loadAd to have created that listener.
         */
        DspShowAd(@NonNull DspFullVideoAd owner) {
            super(owner);
            this.activityRef = owner.activityRef;
            this.fullVideoAd = owner.fullVideoAd;
            this.loader = owner.loader;
            owner.fullVideoAd = null;
            owner.loader = null;
            owner.activityRef = null;
            owner.listener.attach(this);
        }

        @Override
        public void show(ViewGroup container) {
            if (activityRef == null) {
                onAdShowError(992012, "Activity为空或Finished");
                return;
            }
            final Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                onAdShowError(992012, "Activity为空或Finished");
                return;
            }
            try {
                // The cached loader is shown in portrait; otherwise the SDK ad is shown. Any throw
                // becomes show error 993002 with the exception's simple class name.
                if (loader != null) {
                    loader.setLandscape(false);
                    loader.show(activity);
                } else {
                    fullVideoAd.showAd();
                }
            } catch (Throwable e) {
                Logger.e(TAG, "showRewardAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        /**
         * Called by the listener after close or a show error to drop the ad, the loader and the
         * activity.
         */
        private void clear() {
            activityRef = null;
            fullVideoAd = null;
            loader = null;
        }
    }

    /**
     * The phase is told by which field is set: owner while loading, showAd after attach. attach
     * clears owner, so late load events cannot call onSuccess or onError again.
     */
    @SuppressWarnings("WeakerAccess")
    public static class DspRewardListener implements ZjDspRewardVideoAdListener, CachedVideoLoader.CachedVideoListener {
        private DspFullVideoAd owner;
        private DspShowAd showAd;

        DspRewardListener(@NonNull DspFullVideoAd owner) {
            this.owner = owner;
        }

        void attach(@NonNull DspShowAd showAd) {
            this.showAd = showAd;
            this.owner = null;
        }

        @Override
        public void onRewardVideoAdLoaded(String adtype) {
        }

        @Override
        public void onRewardVideoAdVideoCached() {
            if (owner != null) {
                if (owner.loadCallback != null) {
                    owner.loadCallback.onSuccess(owner);
                    owner = null;
                }
            }
        }

        @Override
        public void onRewardVideoAdVideoComplete() {
        }

        @Override
        public void onRewardVideoAdError(ZjDspAdError err) {
            // During loading an error fails the load, is reported with type 4, and unhooks the
            // listener from the owner. After attach the same error is treated as a show error and
            // the show object is cleared.
            if (owner != null) {
                owner.loadCallback.onError(owner, err.getErrorCode(), err.getErrorMsg());
                AdReporter.report(owner.adSlot, 4, err.getErrorCode(), err.getErrorMsg());
                owner.listener = null;
                owner = null;
            } else if (showAd != null) {
                showAd.reportShowError(err.getErrorCode(), err.getErrorMsg());
                showAd.onAdShowError(err.getErrorCode(), err.getErrorMsg());
                clear();
            }
        }

        /**
         * Video errors from the cached loader only matter while showing.
         */
        @Override
        public void onVideoError(int code, String msg) {
            if (showAd != null) {
                showAd.reportShowError(code, msg);
                showAd.onAdShowError(code, msg);
                clear();
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            if (showAd != null) {
                showAd.onAdShow();
            }
        }

        @Override
        public void onRewardVideoAdClick() {
            if (showAd != null) {
                showAd.onAdClick();
            }
        }

        @Override
        public void onRewardVideoAdReward(String orderId) {
            if (showAd != null) {
                // The order id is not passed on; onRewardVerify receives null.
                if (showAd.rewardListener != null) showAd.rewardListener.onRewardVerify(null);
            }
        }

        @Override
        public void onRewardVideoAdShowError(ZjDspAdError err) {
            if (showAd != null) {
                showAd.reportShowError(err.getErrorCode(), err.getErrorMsg());
                showAd.onAdShowError(err.getErrorCode(), err.getErrorMsg());
                clear();
            }
        }

        @Override
        public void onRewardVideoAdClose() {
            if (showAd != null) {
                showAd.onAdClose();
                clear();
            }
        }

        /**
         * Expects showAd to be non-null, which every caller checks first.
         */
        private void clear() {
            showAd.clear();
            this.showAd = null;
        }
    }
}
