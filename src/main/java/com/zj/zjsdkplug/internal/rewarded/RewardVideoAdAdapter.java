/*
 * Wraps a rewarded video ad so the rewarded-ad loader can use it. loadAd either wraps a cached
 * local video when a video URL is configured, or creates a ZjDspRewardVideoAd, applies the app id,
 * volume, reward options and interaction settings, and requests it. RewardVideoAdListener first
 * reports the load outcome to the LoadCallback through its owner link. getAd then builds a
 * RewardVideoAdHandle that takes the ad out of the adapter and registers itself on the listener.
 * From then on, show, click, close, reward and completion events reach that handle, which turns
 * them into base-class events.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class RewardVideoAdAdapter extends BaseRewardAd implements AdLoader2<ZJRewardedAd> {
    public static final String TAG = "--216";

    /**
     * Dereferenced only on the network path; a null reference, a null Activity or a finishing
     * Activity yields error 992012.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Only one of ad and cachedVideo is set by a given load path, and the handle constructor
     * clears both.
     */
    public ZjDspRewardVideoAd ad;
    public CachedVideoLoader cachedVideo;
    /**
     * Kept after a successful load so getAd can attach its handle; the load-error path nulls it.
     */
    public RewardVideoAdListener rewardListener;

    public RewardVideoAdAdapter(WeakReference<Activity> activityRef, LoadCallback<ZJRewardedAd> callback, String id, AdSlot2 adSlot, AdParams adParams) {
        super(callback, id, adSlot, adParams);
        this.activityRef = activityRef;
    }

    @Override
    public void loadAd() {
        // Loading without a callback would have nowhere to report, so the call returns at once.
        if (null == this.callback) {
            return;
        }
        // A non-empty lv_url_fix overrides lv_url; any non-empty result selects the cached path
        // below.
        String url = this.adSlot.config.getString("lv_url_fix");
        if (TextUtils.isEmpty(url)) {
            url = this.adSlot.config.getString("lv_url");
        }
        // A locally cached video is configured: play it instead of requesting one
        if (StringUtils.isNotEmpty(url)) {
            try {
                boolean cached = false;
                String cachePath = null;
                // cacheResult.first alone picks success or error 992014; its second is taken as
                // the cached file path only when first is true.
                Pair<Boolean, String> cacheResult = CacheChecker.check(0);
                if (cacheResult.first) {
                    cachePath = cacheResult.second;
                    cached = true;
                }
                if (cached) {
                    this.cachedVideo = new CachedVideoLoader(this.posId, 0, cachePath, url, this.adSlot.config.getString("lv_sd"));
                    this.rewardListener = new RewardVideoAdListener(this);
                    this.cachedVideo.setListener(this.rewardListener);
                    // Success is delivered through the listener, which calls back synchronously
                    // inside loadAd and then forgets the owner.
                    this.rewardListener.onRewardVideoAdVideoCached();
                } else {
                    this.callback.onError(this, 992014, "文件校验失败");
                }
                // Whatever the outcome, a configured URL never falls through to a network request.
                return;
            } catch (Throwable t) {
                Logger.error(TAG, "load ad error", t);
                this.callback.onError(this, 992014, "文件校验失败");
                return;
            }
        }
        Reference<Activity> weakReference = this.activityRef;
        if (null != weakReference) {
            Activity activity = weakReference.get();
            // A finishing Activity gets the same error as a missing one.
            if (null != activity && !activity.isFinishing()) {
                try {
                    // Built first, because both the direct and the reflective constructor take the
                    // listener.
                    this.rewardListener = new RewardVideoAdListener(this);
                    try {
                        this.ad = new ZjDspRewardVideoAd(activity, this.adSlot.posId, this.rewardListener);
                    } catch (Throwable e) {
                        // Fall back to the four-argument constructor
                        Class cls = Class.forName("com.zj.zjdsp.ad.ZjDspRewardVideoAd");
                        // Used when the three-argument constructor throws; it passes the adapter's
                        // posId and the slot's posId separately.
                        this.ad = (ZjDspRewardVideoAd) cls.getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(activity, this.rewardListener, this.posId, this.adSlot.posId);
                    }
                    // The app id comes from app_id, then pm_app_id, then the appId of platform
                    // config 10; an empty result skips setAppId.
                    String appId = this.adSlot.config.getString("app_id");
                    if (TextUtils.isEmpty(appId)) {
                        appId = this.adSlot.config.getString("pm_app_id");
                    }
                    if (TextUtils.isEmpty(appId)) {
                        appId = ConfigManager.InstanceHolder.get().getConfigRecord().getPlatformConfig(10).appId;
                    }
                    if (StringUtils.isNotEmpty(appId)) {
                        try {
                            this.ad.setAppId(appId);
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        // Wrapped on its own so a failing setter cannot abort the load.
                        this.ad.setVolumeOn(this.adParams.volumeOn);
                    } catch (Throwable ignored) {
                    }
                    try {
                        // userId and extra go through RewardOptions. If that throws, setUserId and
                        // setExtra are looked up by reflection, and any failure there is ignored
                        // so the load continues without them.
                        ZjDspRewardVideoAd.RewardOptions rewardOptions = new ZjDspRewardVideoAd.RewardOptions();
                        rewardOptions.userId = this.adParams.userId;
                        rewardOptions.extra = this.adParams.extra;
                        this.ad.setRewardOptions(rewardOptions);
                    } catch (Throwable e) {
                        // Older SDK versions have no RewardOptions
                        try {
                            this.ad.getClass().getMethod("setUserId", String.class).invoke(this.ad, this.adParams.userId);
                            this.ad.getClass().getMethod("setExtra", String.class).invoke(this.ad, this.adParams.extra);
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        // shake_power defaults to 15, and 0 disables shaking. falling == 0
                        // disables the falling view. enable_slide == 0, the default, enables
                        // sliding. download_confirm == 1 asks for confirmation. One try covers all
                        // five calls, so the first throw skips the rest.
                        int shakePower = this.adSlot.config.getInt("shake_power", 15);
                        this.ad.isShakeable(shakePower != 0);
                        this.ad.setShakeRequireForce(shakePower);
                        this.ad.isDisableFallingView(this.adSlot.config.getInt("falling", 1) == 0);
                        this.ad.isEnableSlideView(this.adSlot.config.getInt("enable_slide", 0) == 0);
                        this.ad.isDownloadConfirm(this.adSlot.config.getInt("download_confirm", 0) == 1);
                    } catch (Throwable ignored) {
                    }
                    // The outcome is delivered later through rewardListener.
                    this.ad.loadAd();
                    return;
                } catch (Throwable t) {
                    Logger.error(TAG, "loadAd error", t);
                    // The message holds the exception's simple class name after the "--216_"
                    // prefix.
                    this.callback.onError(this, 992002, "--216_" + t.getClass().getSimpleName());
                    return;
                }
            }
        }
        this.callback.onError(this, 992012, "Activity为空或Finished");
    }

    @Override
    public ZJRewardedAd getAd() {
        // The new handle takes the ad over, so a second call builds a handle with nothing to show.
        return new RewardVideoAdHandle(this);
    }

    @Override
    public boolean isValid() {
        // A cached video is valid without checks; otherwise the SDK ad's own validity decides.
        if (null != cachedVideo) return true;
        return null != this.ad && this.ad.isValid();
    }

    @Override
    public int getPrice() {
        try {
            // Yields 0 on the cached path, after getAd, or when getEcpm throws.
            if (null != this.ad) return this.ad.getEcpm();
        } catch (Throwable t) {
            Logger.error(TAG, "hECPM error", t);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean success, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (success) {
                ad.setBidEcpm(price, secondPrice);
            } else {
                if (null != this.ad) {
                    Pair<Integer, AdExposureFailedReason> reason = AdPlatformMapper.buildExposureFailed(lossReason, adnId, price);
                    ad.reportAdExposureFailed(reason.first, reason.second);
                }
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "setBidEcpm error", t);
        }
    }

    /**
     * Routes callbacks by phase: load results go to owner until one is reported, and playback
     * events go to rwHandle once getAd sets it.
     */
    public static class RewardVideoAdListener implements ZjDspRewardVideoAdListener, CachedVideoLoader.CachedVideoListener {
        public RewardVideoAdAdapter owner;
        public RewardVideoAdHandle rwHandle;

        public RewardVideoAdListener(RewardVideoAdAdapter rewardVideoAdAdapter) {
            this.owner = rewardVideoAdAdapter;
        }

        public void onRewardVideoAdLoaded(String str) {
        }

        @Override
        public void onRewardVideoAdShow() {
            if (null != this.rwHandle) {
                this.rwHandle.reportShow();
            }
        }

        public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
            // With owner still set, this is a load failure. It is sent to the callback and to
            // AdReporter with event code 4, and then both links are cleared, so later errors fall
            // to rwHandle.
            if (null != owner) {
                owner.callback.onError(this.owner, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                AdReporter.report(owner.adSlot, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                owner.rewardListener = null;
                owner = null;
            } else if (null != rwHandle) {
                rwHandle.reportError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            }
        }

        public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
            if (null != this.rwHandle) {
                this.rwHandle.reportError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            }
        }

        @Override
        public void onRewardVideoAdClose() {
            if (null != this.rwHandle) {
                this.rwHandle.reportClose();
            }
        }

        @Override
        public void onRewardVideoAdClick() {
            if (null != this.rwHandle) {
                this.rwHandle.reportClick();
            }
        }

        public void onRewardVideoAdVideoComplete() {
            if (null != this.rwHandle) {
                this.rwHandle.onVideoComplete();
            }
        }

        /**
         * Unlike a full-screen video, the reward here follows the SDK's reward callback rather
         * than the close event.
         */
        @Override
        public void onRewardVideoAdReward(String str) {
            if (null != this.rwHandle) {
                this.rwHandle.reportReward();
            }
        }

        @Override
        public void onVideoError(int code, String msg) {
            if (null != rwHandle) {
                rwHandle.reportError(code, msg);
            }
        }

        public void onRewardVideoAdVideoCached() {
            // Reports success and drops the owner. The adapter keeps this listener, which getAd
            // needs to attach its handle.
            owner.callback.onSuccess(owner);
            owner = null;
        }

        public void setHandle(RewardVideoAdHandle rewardVideoAdHandle) {
            this.rwHandle = rewardVideoAdHandle;
        }
    }

    /**
     * Holds the loaded ad after getAd and converts listener events into base-class callbacks.
     */
    public static class RewardVideoAdHandle extends BaseRewardAd.AdEventListener {
        public ZjDspRewardVideoAd ad;
        public CachedVideoLoader cachedVideo;

        public RewardVideoAdHandle(RewardVideoAdAdapter rewardVideoAdAdapter) {
            super(rewardVideoAdAdapter);
            this.cachedVideo = rewardVideoAdAdapter.cachedVideo;
            this.ad = rewardVideoAdAdapter.ad;
            // Clearing the adapter's copies leaves this handle as the sole owner.
            rewardVideoAdAdapter.cachedVideo = null;
            rewardVideoAdAdapter.ad = null;
            // Throws if loadAd never created a listener; once it runs, events are routed to this
            // handle.
            rewardVideoAdAdapter.rewardListener.setHandle(this);
        }

        @Override
        public boolean isValid() {
            if (null != cachedVideo) return true;
            return null != ad && ad.isValid();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The cached video wins when present and receives the slot's posId before it is
                // shown.
                if (null != cachedVideo) {
                    cachedVideo.setPosId(this.adSlot.posId);
                    cachedVideo.show(activity);
                } else {
                    this.ad.showAD(activity);
                }
            } catch (Throwable t) {
                Logger.error(TAG, "showAD error", t);
                onAdShowError(993002, "--216_" + t.getClass().getSimpleName());
            }
            // Both fields are cleared after any show attempt, so isValid returns false afterwards.
            this.ad = null;
            this.cachedVideo = null;
        }

        public void reportShow() {
            onAdShow();
        }

        public void reportError(int errorCode, String errorMsg) {
            // Emits the show-error report and a base error with code 993006; for example, 4001 and
            // "timeout" become the message "4001|timeout".
            reportShowError(errorCode, errorMsg);
            onAdShowError(993006, errorCode + "|" + errorMsg);
        }

        public void reportClose() {
            onAdClose();
        }

        public void reportClick() {
            onAdClick();
        }

        public void onVideoComplete() {
            dispatchVideoComplete();
        }

        public void reportReward() {
            onReward();
        }
    }
}
