/*
 * Loads and shows a rewarded video, either from a locally cached file or through the Dsp SDK, and
 * wraps the result as a ZJRewardedAd. loadAd picks the path from the slot config: a non-empty URL
 * selects the cached loader, and otherwise an SDK request is built with this adapter receiving the
 * load callbacks. Either path leaves its ad in an adapter field and reports success to
 * loadCallback. getAd then moves that field into a new DspRewardVideoAdImpl and clears it on the
 * adapter, so the adapter is valid and priced only until getAd is called. The impl shows whichever
 * ad it holds once and turns cache-player or SDK callbacks into AdEventListener events.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * Serves both as the loaded-ad holder for the bidding layer (price, bid result, validity) and as
 * the Dsp SDK's reward-video load listener.
 */
public class DspRewardVideoAdapter extends BaseRewardAd implements AdLoader2<ZJRewardedAd>, DspLoadManager.RewardVideoAdListener {
    private static final String TAG = "--216";
    private DspRewardVideoAd dspRewardVideoAd;
    /**
     * Set only on the cached-file path; when non-null it is enough for isValid, and the impl's
     * show uses it in preference to the SDK ad.
     */
    private CachedVideoLoader videoCacheAd;

    public DspRewardVideoAdapter(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String cacheKey, AdSlot2 adSlot, AdParams adParams) {
        super(loadCallback, cacheKey, adSlot, adParams);
    }

    @Override
    public ZJRewardedAd getAd() {
        // Each call hands the loaded ad to a new impl, which clears this adapter's fields, so a
        // second call yields an impl with nothing to show and isValid here turns false.
        return new DspRewardVideoAdImpl(this);
    }

    @Override
    public int getPrice() {
        // Returns the SDK's eCPM for a loaded SDK ad; a cached-file ad, no ad yet, an ad already
        // handed to getAd, or a throwing SDK call all give 0.
        try {
            if (dspRewardVideoAd != null) {
                return dspRewardVideoAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isSuccess, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (dspRewardVideoAd != null) {
                // A win passes the second price to the SDK; a loss passes the price argument
                // together with the loss reason converted by AdPlatformMapper into the SDK's bid
                // type.
                if (isSuccess) {
                    dspRewardVideoAd.biddingSuccess(secondPrice);
                } else {
                    dspRewardVideoAd.biddingFail(price, AdPlatformMapper.getBidType(lossReason));
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendLossNotification error", e);
        }
    }

    @Override
    public boolean isValid() {
        // A cached-file ad counts as valid as soon as it exists, while an SDK ad also needs its
        // own isValid check to pass.
        return (videoCacheAd != null) || (dspRewardVideoAd != null && dspRewardVideoAd.isValid());
    }

    @Override
    public void loadAd() {
        // Once onLoadError has cleared loadCallback, further loadAd calls do nothing.
        if (loadCallback != null) {
            // lv_url_fix wins over lv_url: lv_url_fix empty with lv_url set still selects the
            // cached path, and both empty selects the SDK request.
            String url = adSlot.config.getString("lv_url_fix");
            if (TextUtils.isEmpty(url)) {
                url = adSlot.config.getString("lv_url");
            }

            if (StringUtils.isNotEmpty(url)) {
                try {
                    // Success requires CacheChecker to report a hit; its second value goes to
                    // CachedVideoLoader with the URL and the lv_sd config value. A miss and a
                    // throw both report 992014.
                    Pair<Boolean, String> checkHit = CacheChecker.check(0);
                    if (checkHit.first) {
                        String sdUrl = adSlot.config.getString("lv_sd");
                        videoCacheAd = new CachedVideoLoader(cacheKey, 0, checkHit.second, url, sdUrl);
                        // Success is reported synchronously here, whereas the SDK path reports it
                        // later from onRewardVideoAdLoad.
                        loadCallback.onSuccess(this);
                    } else {
                        loadCallback.onError(this, 992014, "文件校验失败");
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "load ad error", e);
                    loadCallback.onError(this, 992014, "文件校验失败");
                }
            } else {
                try {
                    DspLoadManager loadManager = Dsp.getLoadManager();
                    // A null load manager ends the load with error 992006 before any request is
                    // built.
                    if (loadManager == null) {
                        if (loadCallback != null)
                            loadCallback.onError(DspRewardVideoAdapter.this, 992006, "渠道初始化未完成");
                        return;
                    }

                    // 创建激励视频请求
                    DspRewardVideoAdRequest request = new DspRewardVideoAdRequest(adSlot.posId);

                    // 服务端验证时的用户ID
                    request.setUserId(adParams.userId);

                    // 奖励对象名称
                    request.setRewardName(adParams.rewardName);
                    request.setRewardExtra(adParams.rewardExtra);

                    // The app id is applied only when init_switch is exactly 1 and app_id is
                    // non-empty.
                    if (adSlot.config.getInt("init_switch") == 1) {
                        String appid = adSlot.config.getString("app_id");
                        if (StringUtils.isNotEmpty(appid)) {
                            request.setAppId(appid);
                        }
                    }

                    // Options have their own empty catch, so a failure while setting them still
                    // lets the load go ahead with whatever was set before the throw.
                    try {
                        // shake_power defaults to 15; 0 turns shaking off, and any other value
                        // enables it and is also passed as the required force.
                        int shakePower = adSlot.config.getIntOrDefault("shake_power", 15);
                        request.isShakeable(shakePower != 0);
                        request.setShakeRequireForce(shakePower);
                        // falling defaults to 1, so the falling view is disabled only when the
                        // config sets 0; isEnableSlideView receives true when enable_slide is 0,
                        // its default; download_confirm turns on only at 1.
                        request.isDisableFallingView(adSlot.config.getIntOrDefault("falling", 1) == 0);
                        request.isEnableSlideView(adSlot.config.getIntOrDefault("enable_slide", 0) == 0);
                        request.isDownloadConfirm(adSlot.config.getIntOrDefault("download_confirm", 0) == 1);
                    } catch (Throwable e2) {
                    }

                    // 调用loadRewardVideoAd方法，加载激励视频广告
                    loadManager.loadRewardVideoAd(request, this);
                } catch (Throwable e) {
                    Logger.error(TAG, "loadRewardVideoAd error", e);
                    // The message is TAG joined by "_" to the exception's simple class name, for
                    // example TAG + "_IllegalStateException".
                    loadCallback.onError(DspRewardVideoAdapter.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * SDK load callback: stores the ad for getPrice, isValid and getAd, but only while
     * loadCallback is still set.
     */
    public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd dspRewardVideoAd) {
        if (loadCallback != null) {
            this.dspRewardVideoAd = dspRewardVideoAd;
            loadCallback.onSuccess(this);
        }
    }

    /**
     * Forwards the SDK error, reports it through AdReporter with the value 4, then clears
     * loadCallback so that later load or error callbacks are dropped.
     */
    public void onLoadError(int code, String msg) {
        if (loadCallback != null) {
            loadCallback.onError(DspRewardVideoAdapter.this, code, msg);
            AdReporter.report(adSlot, 4, code, msg);
            loadCallback = null;
        }
    }

    /**
     * Single-use shown ad that takes over the cached loader or SDK ad from the adapter and listens
     * to both, forwarding their events to AdEventListener.
     */
    static class DspRewardVideoAdImpl extends AdEventListener implements DspRewardVideoAd.InteractionListener, CachedVideoLoader.CachedVideoListener {
        private DspRewardVideoAd dspRewardVideoAd;
        private CachedVideoLoader videoCacheAd;

        DspRewardVideoAdImpl(DspRewardVideoAdapter adapter) {
            super(adapter);
            videoCacheAd = adapter.videoCacheAd;
            dspRewardVideoAd = adapter.dspRewardVideoAd;
            adapter.videoCacheAd = null;
            adapter.dspRewardVideoAd = null;
        }

        @Override
        public boolean isValid() {
            return (videoCacheAd != null) || (dspRewardVideoAd != null && dspRewardVideoAd.isValid());
        }

        /**
         * Cache-player error: the show error is reported first and the listener notified second;
         * onRewardVideoError does the same for SDK ads.
         */
        @Override
        public void onVideoError(int code, String readCause) {
            reportShowError(code, readCause);
            onAdShowError(code, readCause);
        }


        @Override
        public void show(@NonNull Activity ctx) {
            try {
                // The cached file is shown whenever it is held; only otherwise is the SDK ad
                // shown.
                if (videoCacheAd != null) {
                    videoCacheAd.setVolumeOn(showParams.volumeOn);
                    videoCacheAd.setListener(this);
                    videoCacheAd.show(ctx);
                } else {
                    dspRewardVideoAd.setVolumeOn(showParams.volumeOn);
                    dspRewardVideoAd.setInteractionListener(this);
                    dspRewardVideoAd.showRewardVideo(ctx);
                }
            } catch (Throwable e) {
                // Any throw during setup or show becomes show error 993002 with TAG and the
                // exception's simple name.
                Logger.error(TAG, "showRewardAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Both references are dropped after every attempt, successful or not, so isValid is
            // false afterwards and a second show cannot replay the ad.
            dspRewardVideoAd = null;
            videoCacheAd = null;
        }

        /**
         * Show, click and close each arrive under two callback names, with and without "Ad", and
         * reward arrives as onRewardVideoVerify or onRewardVideoAdReward; each pair maps to one
         * AdEventListener event.
         */
        public void onRewardVideoShow() {
            onAdShow();
        }

        public void onRewardVideoVerify() {
            onReward();
        }

        public void onRewardVideoClose() {
            onAdClose();
        }

        public void onRewardVideoClick() {
            onAdClick();
        }

        public void onRewardVideoError(int errCode, String errMsg) {
            reportShowError(errCode, errMsg);
            onAdShowError(errCode, errMsg);
        }

        @Override
        public void onRewardVideoAdReward(String rewardInfo) {
            onReward();
        }

        /**
         * Completion goes through dispatchVideoComplete, separate from the close and reward
         * events.
         */
        public void onRewardVideoComplete() {
            dispatchVideoComplete();
        }

        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdClose() {
            onAdClose();
        }
    }
}
