/*
 * Loads a reward video from either a cached local video or a DSP reward-video ad, and presents it
 * through the plugin's interstitial interface. loadAd prefers a cached video whenever the slot
 * params carry lv_url_fix or lv_url. It validates the cache and reports success at once, or
 * reports an error with no DSP fallback. Otherwise it sends a DspRewardVideoAdRequest and handles
 * the asynchronous result. getAd transfers the loaded object to RewardVideoImpl. That wrapper ties
 * completion to the reward events instead of to close, and for the DSP ad it also asks the SDK
 * whether the ad is still valid.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

public class RewardVideoAdapter2 extends BaseAd implements AdLoader2<ZJInterstitialAd>, DspLoadManager.RewardVideoAdListener {

    /**
     * Prefixes log entries and error messages, for example "--320_NullPointerException".
     */
    public static final String TAG = "--320";

    public final String userId;
    /**
     * Only the cached path sets localAd and only the DSP path sets dspAd. getAd sets both back to
     * null.
     */
    public CachedVideoLoader localAd;
    public DspRewardVideoAd dspAd;

    public RewardVideoAdapter2(AdLoader.LoadCallback<ZJInterstitialAd> callback, String posId, String userId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
        this.userId = userId;
    }

    @Override
    public int getPrice() {
        // Only the DSP ad has a price, so a cached load, a throw, or a call after getAd yields -2.
        try {
            if (dspAd != null) {
                return dspAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "", e);
        }
        return -2;
    }

    @Override
    public void sendBidResult(boolean isSuccess, int winEcpm, int lossEcpm, int lossReason, int adnType) {
        try {
            // The cached loader gets no bid notice. A win passes lossEcpm, a loss passes winEcpm
            // and the mapped reason, and exceptions are logged.
            if (dspAd != null) {
                if (isSuccess) {
                    dspAd.biddingSuccess(lossEcpm);
                } else {
                    dspAd.biddingFail(winEcpm, AdPlatformMapper.getBidType(lossReason));
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendNotification error", e);
        }
    }

    @Override
    public boolean isValid() {
        // A stored DSP ad also has to pass its own isValid check, so an ad the SDK reports as
        // invalid makes the adapter invalid even though the field is set.
        return localAd != null || (dspAd != null && dspAd.isValid());
    }

    @Override
    public ZJInterstitialAd getAd() {
        // Moves the loaded objects into the wrapper. A second call gets an empty wrapper.
        return new RewardVideoImpl(this);
    }

    @Override
    public void loadAd() {
        if (null != loadCallback) {
            // lv_url_fix takes precedence over lv_url. Any non-empty value routes the load to the
            // cached path only.
            String lvUrl = adSlot.params.getString("lv_url_fix");
            if (TextUtils.isEmpty(lvUrl)) {
                lvUrl = adSlot.params.getString("lv_url");
            }
            if (StringUtils.isNotEmpty(lvUrl)) {
                try {
                    // The first value of the pair decides success and the second feeds
                    // CachedVideoLoader. On failure or a throw, error 992014 is reported and the
                    // DSP is not tried.
                    Pair<Boolean, String> pair = CacheChecker.check(0);
                    if (pair.first) {
                        String lvProxy = adSlot.params.getString("lv_sd");
                        // Built with 0, where the full-screen adapter passes 1. Success is
                        // reported synchronously.
                        localAd = new CachedVideoLoader(context, 0, pair.second, lvUrl, lvProxy);
                        loadCallback.onSuccess(this);
                    } else {
                        loadCallback.onError(this, 992014, "文件校验失败");
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "load ad error", e);
                    loadCallback.onError(this, 992014, "文件校验失败");
                }
                return;
            }
            DspLoadManager dspLoadManager;
            try {
                dspLoadManager = Dsp.getLoadManager();
                // If the SDK has no load manager yet, error 992006 is reported and no request is
                // sent.
                if (null == dspLoadManager) {
                    loadCallback.onError(this, 992006, "渠道初始化未完成");
                    return;
                }
                DspRewardVideoAdRequest adRequest = new DspRewardVideoAdRequest(adSlot.slotId);
                if (StringUtils.isNotEmpty(userId)) {
                    adRequest.setUserId(userId);
                }
                // 更改应用id
                if (adSlot.params.getInt("init_switch") == 1) {
                    String appId = adSlot.params.getString("app_id");
                    if (StringUtils.isNotEmpty(appId)) {
                        adRequest.setAppId(appId);
                    }
                }

                // 动态配置
                try {
                    // Defaults are shake force 15 when shake_power is missing, shaking off when it
                    // is 0, falling view kept, and no download confirmation. Throws here are
                    // swallowed and the request still goes out.
                    int force = adSlot.params.optInt("shake_power", 15);
                    adRequest.isShakeable(force != 0);
                    adRequest.setShakeRequireForce(force);
                    adRequest.isDisableFallingView(adSlot.params.optInt("falling", 1) == 0);
                    adRequest.isEnableSlideView(adSlot.params.optInt("enable_slide", 0) == 0);
                    adRequest.isDownloadConfirm(adSlot.params.optInt("download_confirm", 0) == 1);
                } catch (Throwable ignore1) {
                    // ignore
                }

                // The result comes back asynchronously through onRewardVideoAdLoad or onLoadError.
                dspLoadManager.loadRewardVideoAd(adRequest, this);
            } catch (Throwable e) {
                Logger.error(TAG, "loadRewardVideoAd error", e);
                // The message is TAG, an underscore, and the exception's simple name.
                loadCallback.onError(this, 992002, TAG + '_' + e.getClass().getSimpleName());
            }
        }
    }

    //-------------- 加载回调 --------------//

    @Override
    public void onLoadError(int code, String msg) {
        // Forwards and reports the error, then clears the callback, so a later onRewardVideoAdLoad
        // is ignored.
        if (loadCallback != null) {
            loadCallback.onError(this, code, msg);
            AdReporter.report(adSlot, 4, code, msg);
            loadCallback = null;
        }
    }

    @Override
    public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd dspRewardVideoAd) {
        // The ad is stored only while the callback is still set.
        if (loadCallback != null) {
            dspAd = dspRewardVideoAd;
            loadCallback.onSuccess(this);
        }
    }

    /**
     * Owns the loaded source and implements both the DSP and the cached-video listener. Completion
     * is driven by reward events, not by close.
     */
    public static class RewardVideoImpl extends AdCallback implements DspRewardVideoAd.InteractionListener,
            CachedVideoLoader.CachedVideoListener {

        public CachedVideoLoader localAd;
        public DspRewardVideoAd dspAd;
        public final boolean isVolumeOn;

        public RewardVideoImpl(RewardVideoAdapter2 adapter) {
            super(adapter);
            this.localAd = adapter.localAd;
            this.dspAd = adapter.dspAd;
            isVolumeOn = adapter.adConfig.volumeOn;
            adapter.localAd = null;
            // Clearing the adapter's fields leaves this wrapper as the only holder.
            adapter.dspAd = null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The cached video is preferred. It plays once and isVolumeOn is not applied to
                // it.
                if (localAd != null) {
                    localAd.setRepeat(false);
                    localAd.setListener(this);
                    localAd.show(activity);
                } else {
                    // Volume and listener are set before showRewardVideo so that early events are
                    // delivered here.
                    dspAd.setVolumeOn(isVolumeOn);
                    dspAd.setInteractionListener(this);
                    dspAd.showRewardVideo(activity);
                }
            } catch (Throwable e) {
                Logger.error(TAG, "showRewardVideo error", e);
                // A throw while showing is reported as 993002 and both sources are dropped, so
                // isValid returns false.
                onAdShowError(993002, TAG + '_' + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            localAd = null;
            dspAd = null;
        }

        //-------------- 广告判断 --------------//

        @Override
        public boolean isValid() {
            // Like the adapter, this wrapper asks the SDK whether the stored DSP ad is still
            // valid.
            return localAd != null || (dspAd != null && dspAd.isValid());
        }

        //-------------- 广告交互回调 --------------//

        @Override
        public void onRewardVideoClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoComplete() {

        }

        @Override
        public void onRewardVideoError(int code, String message) {
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        @Override
        public void onRewardVideoShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoVerify() {
            // Reward verification is what fires onAdComplete on the DSP path. Close below only
            // fires onAdClose, so a session that never verifies never completes.
            onAdComplete();
        }

        @Override
        public void onRewardVideoClose() {
            onAdClose();
        }

        @Override
        public void onVideoError(int code, String message) {
            // Cached-video errors are reported and forwarded the same way as DSP errors.
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdReward(String rewardInfo) {
            // On the cached path, the reward event is what counts as completion. The reward info
            // itself is not used.
            onAdComplete();
        }

        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoAdClose() {
            // Close never triggers completion here, unlike the full-screen wrapper.
            onAdClose();
        }
    }
}
