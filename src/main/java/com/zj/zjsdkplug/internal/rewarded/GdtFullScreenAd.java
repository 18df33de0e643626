/*
 * Loads a full-screen interstitial through the com.qq.e UnifiedInterstitialAD and exposes it as a
 * ZJRewardedAd. loadAd builds the SDK ad with a GdtFullScreenListener that holds this loader as
 * owner. In onNoAD or onRenderFail the listener reports a load failure to the LoadCallback; in
 * onRenderSuccess it runs a reward_filter check and then reports success or failure. Bidding calls
 * (getPrice, sendBidResult) read the SDK ad from this loader, so they must run before getAd. getAd
 * moves the ad into a GdtFullScreenShow and registers that object with the listener, which from
 * then on forwards open, click and close events to it.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.adsupport.AdValidityChecker;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GdtFullScreenAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd> {

    public static final String TAG = "--201";

    /**
     * Set by loadAd and moved out (set to null) by the GdtFullScreenShow constructor; getPrice and
     * sendBidResult act on it only while it is still here.
     */
    public UnifiedInterstitialAD interstitialAd;
    public final WeakReference<Activity> activityRef;
    /**
     * Created for each loadAd; onNoAD and onRenderFail set it back to null, and getAd needs it
     * non-null because the show object registers itself through it.
     */
    public GdtFullScreenListener adListener;
    /**
     * Chooses how reward is reported: 1 means on close, 2 means from the SDK reward listener, and
     * any other value means no reward is reported.
     */
    public final int showType;

    public GdtFullScreenAd(WeakReference<Activity> activityRef, LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params, int showType) {
        super(callback, posId, slot, params);
        this.activityRef = activityRef;
        this.showType = showType;
    }

    @Override
    public ZJRewardedAd getAd() {
        // Call only after a successful load: the constructor takes interstitialAd and calls
        // adListener.setAdShow, so without a load, or after a failure callback cleared adListener,
        // it throws NullPointerException.
        return new GdtFullScreenShow(this);
    }

    /**
     * Receives SDK callbacks for one load. owner is used only for the load outcome and is cleared
     * after the first success or failure, so a repeated callback reports nothing; ad is set by
     * setAdShow and receives display events until close.
     */
    public static class GdtFullScreenListener implements UnifiedInterstitialADListener {
        public GdtFullScreenAd owner;
        public GdtFullScreenShow ad;

        public GdtFullScreenListener(GdtFullScreenAd owner) {
            this.owner = owner;
        }

        public final void setAdShow(GdtFullScreenShow ad) {
            this.ad = ad;
        }

        @Override
        public void onADReceive() {

        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            // Load failed: the callback gets the SDK code and message, and both links are cut so
            // the loader no longer holds this listener.
            if (owner != null) {
                owner.callback.onError(owner, adError.getErrorCode(), adError.getErrorMsg());
                owner.adListener = null; // 释放 listener
                owner = null;
            }
        }

        @Override
        public void onADOpened() {
            if (ad != null) {
                GdtFullScreenShow.notifyShow(ad);
            }
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {
            if (ad != null) {
                GdtFullScreenShow.notifyClick(ad);
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (ad != null) {
                // Reward goes out before close, so with showType 1 a receiver sees onReward and
                // then onAdClose; clearing ad drops any later event.
                GdtFullScreenShow.notifyReward(ad);
                GdtFullScreenShow.notifyClose(ad);
                ad = null; // 释放 ad
            }
        }

        @Override
        public void onRenderSuccess() {
            if (owner != null) {
                try {
                    // Worked cases for reward_filter: 0 (the default) accepts any pattern type; 1
                    // rejects type 4; 2 rejects type 2; 3 or more rejects every ad. A rejected ad
                    // goes to the callback and AdReporter as 992009 and never reaches onSuccess.
                    int intType = owner.slot.config.getInt("reward_filter", 0);
                    // 按 reward_filter 配置过滤不匹配的广告类型
                    int type = owner.interstitialAd.getAdPatternType();
                    if (intType > 2 || (intType == 2 && type == 2) || (intType == 1 && type == 4)) {
                        owner.callback.onError(owner, 992009, "返回类型不匹配");
                        AdReporter.report(owner.slot, 4, 992009, "");
                        Logger.info(TAG, "filter = " + intType + " && type = " + type);
                        owner = null;
                        return;
                    }
                } catch (Throwable e) {
                    // ignore
                }
                // owner is cleared after success, so a second render callback cannot report
                // success twice.
                owner.callback.onSuccess(owner);
                owner = null;
            }
        }

        @Override
        public void onRenderFail() {
            if (owner != null) {
                // Render failure is reported with code 6000 to both the callback and AdReporter,
                // and the loader drops the listener as in onNoAD.
                owner.callback.onError(owner, 6000, "");
                AdReporter.report(owner.slot, 4, 6000, "");
                owner.adListener = null;
                owner = null;
            }
        }
    }

    /**
     * Show-side wrapper returned by getAd. It owns the SDK ad taken from the loader and reports
     * events through the AdEventListener base. As a media listener it receives video completion
     * and video errors, but only when the pattern type is 2.
     */
    public static class GdtFullScreenShow extends AdEventListener implements UnifiedInterstitialMediaListener {

        public UnifiedInterstitialAD interstitialAd;
        public final int showType;

        public GdtFullScreenShow(GdtFullScreenAd owner) {
            super(owner);
            interstitialAd = owner.interstitialAd;
            showType = owner.showType;

            // After this, the loader's getPrice returns 0 and its sendBidResult does nothing,
            // because both check interstitialAd for null.
            owner.interstitialAd = null; // release ad
            owner.adListener.setAdShow(this);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The download confirm listener is optional: a failure while attaching it is
                // ignored and showing goes on.
                if (isDownloadConfirmEnabled()) {
                    try {
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                // With showType 2 the reward comes from the SDK's reward callback during play;
                // showType 1 is handled instead in reportReward, at close.
                if (showType == 2) {
                    interstitialAd.setRewardListener(new ADRewardListener() {
                        @Override
                        public void onReward(Map<String, Object> map) {
                            GdtFullScreenShow.this.onReward();
                        }
                    });
                }
                // Only pattern type 2 gets this object as media listener, so onVideoComplete and
                // onVideoError fire only for that type.
                if (interstitialAd.getAdPatternType() == 2) {
                    interstitialAd.setMediaListener(this);
                }
                interstitialAd.showFullScreenAD(activity);
            } catch (Throwable e) {
                // Any failure while configuring or showing is reported as show error 993002 with
                // the exception class name, e.g. "--201_IllegalStateException".
                Logger.error(TAG, "showAD error", e);
                onAdShowError(993002, "--201_".concat(e.getClass().getSimpleName()));
            }
            // Cleared whether showing succeeded or threw, so each show object shows its ad at most
            // once.
            interstitialAd = null; // release ad
        }

        @Override
        public boolean isValid() {
            return AdValidityChecker.isInterstitialValid(interstitialAd);
        }

        public final void reportShow() {
            onAdShow();
        }

        public final void reportClick() {
            onAdClick();
        }

        public final void reportReward() {
            // Called at close; only showType 1 turns close into a reward, so showType 2, already
            // rewarded through the SDK listener, is not rewarded a second time here.
            if (showType == 1) {
                onReward();
            }
        }

        public final void reportClose() {
            onAdClose();
        }

        public static void notifyShow(GdtFullScreenShow ad) {
            ad.reportShow();
        }

        public static void notifyClick(GdtFullScreenShow ad) {
            ad.reportClick();
        }

        public static void notifyReward(GdtFullScreenShow ad) {
            ad.reportReward();
        }

        public static void notifyClose(GdtFullScreenShow ad) {
            ad.reportClose();
        }

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoReady(long duration) {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoComplete() {
            dispatchVideoComplete();
        }

        @Override
        public void onVideoError(AdError adError) {
            // A video error is reported twice: once with the SDK code and message through
            // reportShowError, and once as a show failure with the fixed code 993006 and the text
            // from describeError.
            reportShowError(adError.getErrorCode(), adError.getErrorMsg());
            onAdShowError(993006, AdValidityChecker.describeError(adError));
        }

        @Override
        public void onVideoPageOpen() {

        }

        @Override
        public void onVideoPageClose() {

        }

        @Override
        public void onVideoLoading() {

        }
    }

    @Override
    public int getPrice() {
        // Returns the SDK's eCPM while the loader still holds the ad, otherwise 0; an exception
        // from the SDK is logged and also yields 0.
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "", e);
        }
        return 0;
    }

    /**
     * 竞价结果上报
     */
    @Override
    public void sendBidResult(boolean isWin, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (interstitialAd != null) {
                if (isWin) {
                    try {
                        // Example: a win at price 500 with second price 300 sends
                        // {expectCostPrice=500, highestLossPrice=300}; if the map form throws, the
                        // plain price 500 is sent instead.
                        Map<String, Object> biddingResult = new HashMap<>();
                        biddingResult.put("expectCostPrice", price);
                        biddingResult.put("highestLossPrice", secondPrice);
                        interstitialAd.sendWinNotification(biddingResult);
                    } catch (Throwable e) {
                        interstitialAd.sendWinNotification(price);
                    }
                } else {
                    // A loss sends the price together with lossReason as mapped by
                    // AdPlatformMapper.toSourceType.
                    interstitialAd.sendLossNotification(price,
                            AdPlatformMapper.toSourceType(lossReason), "2");
                }
            }
        } catch (Throwable e) {
            // A failure in either notification is only logged, never passed on.
            Logger.warn(TAG, "sendLossNotification error", e);
        }
    }

    @Override
    public boolean isValid() {
        return AdValidityChecker.isInterstitialValid(interstitialAd);
    }

    @Override
    public void loadAd() {
        // Without a callback no result could be delivered, so loading does not start.
        if (callback == null) {
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A missing or finishing Activity fails at once with 992012, before any SDK object is
        // built.
        if (activity == null || activity.isFinishing()) {
            callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // The listener is created first because the SDK constructor takes it; it holds this
            // loader as owner until the load resolves.
            adListener = new GdtFullScreenListener(this);

            interstitialAd = new UnifiedInterstitialAD(activity, slot.posId, adListener);
            // 设置视频相关的参数
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false).build();
            interstitialAd.setVideoOption(videoOption);
            // 设置最大视频时长
            interstitialAd.setMaxVideoDuration(60);

            // Server-side verification is attached only when it is enabled and verifyLevel is
            // above 1: level 1 skips it, and level 2 sends userId and customData.
            if (params.verifyEnabled && params.verifyLevel > 1) {
                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                        .setUserId(params.userId)
                        .setCustomData(params.customData)
                        .build();
                interstitialAd.setServerSideVerificationOptions(options);
            }
            // Completion is asynchronous: the result arrives on GdtFullScreenListener, not from
            // this call.
            interstitialAd.loadFullScreenAD();
        } catch (Throwable e) {
            // A failure while building or starting the load reports 992002, with the exception
            // class name appended to "--201_".
            Logger.error(TAG, "loadFullScreenAD error", e);
            callback.onError(this, 992002, "--201_".concat(e.getClass().getSimpleName()));
        }
    }

}
