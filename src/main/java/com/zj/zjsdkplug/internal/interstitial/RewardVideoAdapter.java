/*
 * Loads a reward-video interstitial from one of two sources chosen by slot config. When a video
 * URL is set ("lv_url_fix" before "lv_url"), a CachedVideoLoader is built after a cache check, and
 * success is reported at once. Otherwise a ZjDspRewardVideoAd is created with the activity, given
 * an app id, volume and interaction options from the slot config, and loaded. One
 * RewardVideoListener serves both paths: it reports the load outcome to loadCallback once, then
 * forwards show, click, close and error events to the RewardVideoAdWrapper that getAd installs.
 * getAd moves the loader and the ad to that wrapper, so price, bid and validity calls on the
 * adapter only see them before that.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;

public class RewardVideoAdapter extends BaseAd implements AdLoader2<ZJInterstitialAd> {
    /**
     * Log tag and error-message prefix, for example "--320_ClassNotFoundException".
     */
    private static final String TAG = "--320";
    private WeakReference<Activity> activityRef;
    private ZjDspRewardVideoAd rewardVideoAd;
    private RewardVideoListener listener;
    /**
     * Set only on the cached-video path, and checked before rewardVideoAd when showing or
     * validating.
     */
    private CachedVideoLoader loader;

    @NonNull
    @Override
    public ZJInterstitialAd getAd() {
        return new RewardVideoAdWrapper(this);
    }

    public RewardVideoAdapter(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJInterstitialAd> loadCallback, @NonNull String posId, @NonNull AdSlot2 adSlot, @NonNull AdConfig adConfig, boolean isExpressMode) {
        super(loadCallback, posId, adSlot, adConfig, isExpressMode);
        this.activityRef = activityRef;
    }

    @Override
    public void loadAd() {
        if (null == loadCallback) return;
        // "lv_url_fix" wins; "lv_url" is read only when it is empty, and a URL from either selects
        // the cached path.
        String lv = adSlot.config.getString("lv_url_fix");
        if (TextUtils.isEmpty(lv)) lv = adSlot.config.getString("lv_url");
        // 配置了视频地址时走缓存视频加载
        boolean cachedVideo = StringUtils.isNotEmpty(lv);
        if (cachedVideo) {
            try {
                // The pair's first value decides success, and its second value is passed to the
                // loader with the URL and the "lv_sd" value.
                Pair<Boolean, String> check = CacheChecker.check(0);
                if (check.first) {
                    String md5 = adSlot.config.getString("lv_sd");
                    loader = new CachedVideoLoader(
                            posId,
                            0,
                            check.second,
                            lv,
                            md5
                    );
                    // The listener is stored before the cached callback is invoked directly, so
                    // success is reported within loadAd and getAd can later find the listener.
                    loader.setListener(listener = new RewardVideoListener(this));
                    loader.setVolumeOn(adConfig.volumeOn);
                    listener.onRewardVideoAdVideoCached();
                } else {
                    // A failed check and any throw during setup both report 992014 with the same
                    // message.
                    loadCallback.onError(RewardVideoAdapter.this, 992014, "文件校验失败");
                }
            } catch (Throwable t) {
                Logger.error(TAG, "load ad error", t);
                loadCallback.onError(RewardVideoAdapter.this, 992014, "文件校验失败");
                activityRef = null;
            }
        } else {
            boolean isValid = true;
            Activity activity = null;
            // A missing reference, a reference whose activity is gone, or a finishing activity
            // fails with 992012 before any SDK object is built.
            if (null == activityRef || null == (activity = activityRef.get()) || activity.isFinishing()) isValid = false;
            if (!isValid) {
                loadCallback.onError(RewardVideoAdapter.this, 992012, "Activity为空或Finished");
                return;
            }
            try {
                listener = new RewardVideoListener(this);
                try {
                    rewardVideoAd = new ZjDspRewardVideoAd(activityRef.get(), adSlot.slotId, listener);
                } catch (Throwable t) {
                    // 构造失败时改用反射创建
                    rewardVideoAd = (ZjDspRewardVideoAd) Class.forName("com.zj.zjdsp.ad.ZjDspRewardVideoAd").getConstructor(
                            Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class
                    ).newInstance(activity, listener, posId, adSlot.slotId);
                }
                // The app id is looked up in order: "app_id", then "pm_app_id", then platform
                // config 10. It is applied only when non-empty, and a throw is ignored.
                String appid = adSlot.config.getString("app_id");
                if (TextUtils.isEmpty(appid)) appid = adSlot.config.getString("pm_app_id");
                if (TextUtils.isEmpty(appid)) appid = ConfigManager.InstanceHolder.get().getConfigRecord().getPlatformConfig(10).appId;
                if (StringUtils.isNotEmpty(appid)) {
                    try {
                        rewardVideoAd.setAppId(appid);
                    } catch (Throwable ignore) {
                    }
                }
                try {
                    rewardVideoAd.setVolumeOn(adConfig.volumeOn);
                } catch (Throwable ignore) {
                }
                try {
                    // shake_power defaults to 15, giving a shakeable ad with force 15, while 0
                    // turns shaking off. falling defaults to 1, leaving the falling view on, and 0
                    // disables it. enable_slide 0, the default, enables the slide view.
                    // download_confirm 1 turns on download confirmation. A throw here skips the
                    // remaining options, but the load still runs.
                    int shake = adSlot.config.getInt("shake_power", 15);
                    rewardVideoAd.isShakeable(0 != shake);
                    rewardVideoAd.setShakeRequireForce(shake);
                    rewardVideoAd.isDisableFallingView(0 == adSlot.config.getInt("falling", 1));
                    rewardVideoAd.isEnableSlideView(0 == adSlot.config.getInt("enable_slide", 0));
                    rewardVideoAd.isDownloadConfirm(1 == adSlot.config.getInt("download_confirm", 0));
                } catch (Throwable ignore) {
                }
                // The result arrives through the listener: success on video cached, failure on ad
                // error.
                rewardVideoAd.loadAd();
            } catch (Throwable t) {
                Logger.error(TAG, "loadAd error", t);
                // A throw during creation or load becomes 992002 with the exception class name.
                loadCallback.onError(RewardVideoAdapter.this, 992002, TAG + "_" + t.getClass().getSimpleName());
            }
            // The activity is released after the request; on the cached path only the catch clears
            // it.
            activityRef = null;
        }
    }

    /**
     * Owned by the caller after getAd; it shows the cached loader when one exists and the SDK ad
     * otherwise.
     */
    private static class RewardVideoAdWrapper extends AdCallback {
        private ZjDspRewardVideoAd rewardVideoAd;
        private CachedVideoLoader loader;

        private RewardVideoAdWrapper(RewardVideoAdapter adapter) {
            super(adapter);
            this.loader = adapter.loader;
            this.rewardVideoAd = adapter.rewardVideoAd;
            // Clearing the adapter's fields hands ownership to the wrapper, and setCallback routes
            // later events here.
            adapter.loader = null;
            adapter.rewardVideoAd = null;
            adapter.listener.setCallback(this);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                if (null != loader) {
                    loader.show(activity);
                } else {
                    rewardVideoAd.showAD(activity);
                }
            } catch (Throwable t) {
                Logger.error(TAG, "showAd error", t);
                onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
            // Both sources are dropped after one show attempt, so isValid then returns false.
            rewardVideoAd = null;
            loader = null;
        }

        @Override
        public boolean isValid() {
            // A cached loader counts as valid on its presence alone; an SDK ad is asked for its
            // own validity.
            return null != loader || (null != rewardVideoAd && rewardVideoAd.isValid());
        }
    }

    private static class RewardVideoListener implements ZjDspRewardVideoAdListener, CachedVideoLoader.CachedVideoListener {
        private RewardVideoAdapter owner;
        private RewardVideoAdWrapper callback;

        private RewardVideoListener(RewardVideoAdapter owner) {
            this.owner = owner;
        }

        /**
         * Called by the SDK and also directly by loadAd on the cached path; the owner check makes
         * success one-shot. onRewardVideoAdLoaded does nothing, so SDK loads succeed only once the
         * video is cached.
         */
        @Override
        public void onRewardVideoAdVideoCached() {
            if (null != owner) {
                owner.loadCallback.onSuccess(owner);
                owner = null;
            }
        }

        @Override
        public void onRewardVideoAdVideoComplete() {
        }

        private void setCallback(RewardVideoAdWrapper callback) {
            this.callback = callback;
        }

        @Override
        public void onVideoError(int code, String message) {
            // Unlike the interstitial adapter, the raw code and message are both reported and
            // passed to the caller.
            if (null != callback) {
                callback.reportShowError(code, message);
                callback.onAdShowError(code, message);
            }
        }

        @Override
        public void onRewardVideoAdLoaded(String data) {
        }

        @Override
        public void onRewardVideoAdShow() {
            if (null != callback) callback.onAdShow();
        }

        @Override
        public void onRewardVideoAdReward(String data) {

        }

        @Override
        public void onRewardVideoAdClick() {
            if (null != callback) callback.onAdClick();
        }

        @Override
        public void onRewardVideoAdClose() {
            // Completion is reported on close, since onRewardVideoAdReward does nothing, followed
            // by onAdClose; clearing the callback ignores repeated closes.
            if (null != callback) {
                callback.onAdComplete();
                callback.onAdClose();
                callback = null;
            }
        }

        @Override
        public void onRewardVideoAdError(ZjDspAdError zjAdError) {
            // A load error is reported only while the owner is set, so errors after success are
            // ignored.
            if (null != owner) {
                AdReporter.report(
                        owner.adSlot, 4,
                        zjAdError.getErrorCode(), zjAdError.getErrorMsg()
                );
                owner.loadCallback.onError(owner, zjAdError.getErrorCode(), zjAdError.getErrorMsg());
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onRewardVideoAdShowError(ZjDspAdError zjAdError) {
            if (null != callback) {
                callback.reportShowError(zjAdError.getErrorCode(), zjAdError.getErrorMsg());
                callback.onAdShowError(zjAdError.getErrorCode(), zjAdError.getErrorMsg());
            }
        }
    }

    @Override
    public int getPrice() {
        try {
            // eCPM is read only while the adapter still holds the SDK ad; the cached path has
            // none, so its price is 0.
            return null == rewardVideoAd ? 0 : rewardVideoAd.getEcpm();
        } catch (Throwable t) {
            Logger.error(TAG, "", t);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isSelfWin, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (null != rewardVideoAd)
                if (isSelfWin) {
                    // On a win, both the winning price and the second price go to the SDK.
                    rewardVideoAd.setBidEcpm(price, secondPrice);
                } else {
                    // The mapper turns the loss reason, the rival network id and the price into
                    // the two values that the exposure-failure report takes.
                    Pair<Integer, AdExposureFailedReason> adExposureFailedReasonPair = AdPlatformMapper.buildExposureFailed(
                            lossReason, adnId, price
                    );
                    rewardVideoAd.reportAdExposureFailed(adExposureFailedReasonPair.first, adExposureFailedReasonPair.second);
                }
        } catch (Throwable t) {
            Logger.warn(TAG, "", t);
        }
    }

    @Override
    public boolean isValid() {
        // Same rule as the wrapper, applied to the fields the adapter holds before getAd.
        return null != loader || (null != rewardVideoAd && rewardVideoAd.isValid());
    }
}
