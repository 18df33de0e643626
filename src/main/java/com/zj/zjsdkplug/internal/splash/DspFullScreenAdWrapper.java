/*
 * Loads a splash ad from one of two sources and hands it to a presenter for display. If the slot
 * has a local video URL, loadAd checks the cache and wraps the cached video; otherwise it builds
 * an SDK full-screen request and waits for a listener callback. The wrapper keeps whichever ad was
 * loaded, reports price and bidding results for the SDK ad, and passes the load outcome to
 * loadCallback. getAd moves the loaded ad into a DspFullScreenAdPresenter, which shows it muted
 * and turns playback callbacks into splash events.
 */
package com.zj.zjsdkplug.internal.splash;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.cache.CacheChecker;
import com.zj.zjsdkplug.internal.cache.CachedVideoLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

/**
 * 全屏广告开屏；配置了本地视频地址时改为播放缓存视频
 */
public class DspFullScreenAdWrapper extends BaseSplashAd implements AdLoader2<ZJSplashAd>, DspLoadManager.FullScreenAdListener {
    public static final String TAG = "--118";

    /**
     * A load sets only one of these: localAd on the cached-video path, fullScreenAd when the SDK
     * delivers an ad. Both are null until then and are cleared once a presenter takes them.
     */
    public DspFullScreenAd fullScreenAd;
    public CachedVideoLoader localAd;

    public DspFullScreenAdWrapper(AdLoader.LoadCallback<ZJSplashAd> callback, String adPosId, AdSlot2 adSlot) {
        super(callback, adPosId, adSlot);
    }

    @Override
    public int getPrice() {
        // Only the SDK ad has an ECPM. With no SDK ad, as on the cached-video path, or if the SDK
        // throws, the result is -2.
        try {
            if (fullScreenAd != null) {
                return fullScreenAd.getEcpm();
            }
        } catch (Throwable ex) {
            Logger.error(TAG, "hECPM error", ex);
        }
        return -2;
    }

    @Override
    public void sendBidResult(boolean isBiddingWin, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (fullScreenAd != null) {
                // A win reports secondPrice. A loss reports this ad's own price and the loss
                // reason mapped through AdPlatformMapper. Nothing is sent when there is no SDK ad.
                if (isBiddingWin) {
                    fullScreenAd.biddingSuccess(secondPrice);
                } else {
                    fullScreenAd.biddingFail(price, AdPlatformMapper.getBidType(lossReason));
                }
            }
        } catch (Throwable ex) {
            Logger.warn(TAG, "biddingFail error", ex);
        }
    }

    @Override
    public boolean isValid() {
        // Either source counts as loaded. This turns false once getAd has moved the ads into a
        // presenter.
        return localAd != null || fullScreenAd != null;
    }

    @Override
    public ZJSplashAd getAd() {
        // Each call builds a new presenter that moves the ads out of this wrapper, so a second
        // call yields a presenter holding nothing.
        return new DspFullScreenAdPresenter(this);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        // lv_url_fix takes precedence. For example, if lv_url_fix is empty and lv_url is "v.mp4",
        // the cached path plays "v.mp4".
        String videoUrl = adSlot.params.getString("lv_url_fix");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = adSlot.params.getString("lv_url");
        }
        if (StringUtils.isNotEmpty(videoUrl)) {
            try {
                // If the check's first value is false, or anything throws, the load fails with
                // 992014. Otherwise its second value, the video URL and the lv_sd size go to
                // CachedVideoLoader, and success is reported at once without any SDK request.
                Pair<Boolean, String> flag = CacheChecker.check(0);
                if (flag.first) {
                    String videoSize = adSlot.params.getString("lv_sd");
                    localAd = new CachedVideoLoader(context, 1, flag.second, videoUrl, videoSize);
                    loadCallback.onSuccess(this);
                } else {
                    loadCallback.onError(this, 992014, "文件校验失败");
                }
            } catch (Throwable ex) {
                Logger.error(TAG, "load ad error", ex);
                loadCallback.onError(this, 992014, "文件校验失败");
            }
            // Returning here keeps the cached-video path from also issuing an SDK request.
            return;
        }
        try {
            DspLoadManager manager = Dsp.getLoadManager();
            if (manager == null) {
                if (loadCallback != null) {
                    loadCallback.onError(this, 992006, "渠道初始化未完成");
                }
                return;
            }
            DspFullScreenAdRequest request = new DspFullScreenAdRequest(adSlot.posId);
            // The app id is set only when init_switch is 1 and app_id is non-empty.
            if (adSlot.params.getInt("init_switch") == 1) {
                String appId = adSlot.params.getString("app_id");
                if (StringUtils.isNotEmpty(appId)) {
                    request.setAppId(appId);
                }
            }
            // The option setters share one try block. If one throws, the later ones are skipped,
            // but the request is still sent as built so far.
            try {
                // The default shake_power is 15, which gives a shakeable ad with force 15. A value
                // of 0 turns shaking off and still passes 0 as the force.
                int shakeForce = adSlot.params.optInt("shake_power", 15);
                request.isShakeable(shakeForce != 0);
                request.setShakeRequireForce(shakeForce);
                // falling defaults to 1, so the falling view stays enabled unless falling is 0.
                // The slide view is enabled when enable_slide is 0, its default. Download
                // confirmation is on only when download_confirm is 1.
                request.isDisableFallingView(adSlot.params.optInt("falling", 1) == 0);
                request.isEnableSlideView(adSlot.params.optInt("enable_slide", 0) == 0);
                request.isDownloadConfirm(adSlot.params.optInt("download_confirm", 0) == 1);
            } catch (Throwable ignored) {
            }
            // The result arrives later through onFullScreenAdLoad or onLoadError.
            manager.loadFullScreenAd(request, (DspLoadManager.FullScreenAdListener) this);
        } catch (Throwable ex) {
            Logger.error(TAG, "loadFullScreenAd error", ex);
            // The message is the tag plus the exception's simple name, for example
            // "--118_NullPointerException".
            loadCallback.onError(this, 992002, "--118_" + ex.getClass().getSimpleName());
        }
    }

    @Override
    public void onFullScreenAdLoad(@NonNull DspFullScreenAd ad) {
        if (loadCallback != null) {
            fullScreenAd = ad;
            loadCallback.onSuccess(this);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        if (loadCallback != null) {
            loadCallback.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
            // Clearing the callback makes later SDK callbacks and calls to loadAd do nothing.
            loadCallback = null;
        }
    }


    public static class DspFullScreenAdPresenter extends BaseSplashAdListener implements DspFullScreenAd.InteractionListener, CachedVideoLoader.CachedVideoListener {
        public CachedVideoLoader localAd;
        public DspFullScreenAd fullScreenAd;

        /**
         * Takes ownership of whichever ad the wrapper loaded and clears the wrapper's fields, so
         * the wrapper no longer reports itself as valid.
         */
        public DspFullScreenAdPresenter(DspFullScreenAdWrapper ref) {
            super(ref);
            localAd = ref.localAd;
            fullScreenAd = ref.fullScreenAd;
            ref.localAd = null;
            ref.fullScreenAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            try {
                if (localAd != null) {
                    // The cached video is preferred when present. Both sources are muted and given
                    // this presenter as listener before they start.
                    localAd.setVolumeOn(false);
                    localAd.setListener(this);
                    localAd.show(container.getContext());
                } else {
                    fullScreenAd.setVolumeOn(false);
                    fullScreenAd.setInteractionListener(this);
                    fullScreenAd.showFullScreenAd(container.getContext());
                }
            } catch (Throwable ex) {
                Logger.error(TAG, "showFullScreenAd error", ex);
                onAdShowError(993002, "--118_" + ex.getClass().getSimpleName());
                // Drops both ad references after a failed show.
                release();
            }
        }

        @Override
        public void onVideoError(int code, String error) {
            // Cached-video errors are reported and then forwarded as a show error. The references
            // are not dropped here.
            reportShowError(code, error);
            onAdShowError(code, error);
        }

        public final void release() {
            localAd = null;
            fullScreenAd = null;
        }

        /**
         * The onRewardVideoAd* callbacks come from the cached-video player and map onto the splash
         * show, click and close events. The reward callback is ignored.
         */
        @SuppressWarnings("all")
        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @SuppressWarnings("all")
        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdClose() {
            onAdClose();
        }

        @SuppressWarnings("all")
        @Override
        public void onRewardVideoAdReward(String prize) {

        }

        @Override
        public void onFullScreenAdClick() {
            onAdClick();
        }

        @Override
        public void onFullScreenAdClose() {
            onAdClose();
        }

        @Override
        public void onFullScreenAdError(int code, String message) {
            // SDK show errors are reported first and then forwarded through the base listener.
            reportShowError(code, message);
            super.onAdShowError(code, message);
        }

        @SuppressWarnings("all")
        @Override
        public void onFullScreenAdComplete() {

        }

        @Override
        public void onFullScreenAdShow() {
            onAdShow();
        }
    }
}
