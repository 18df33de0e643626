/*
 * Loads a rewarded video through the com.qq.e RewardVideoAD, using the application context, and
 * exposes it as a ZJRewardedAd. loadAd creates a GdtRewardVideoListener, which reports the load
 * outcome to the LoadCallback from onVideoCached (after a reward_filter check) or from onError.
 * getAd moves the SDK ad into a GdtRewardVideoShow and hands that object to the listener, which
 * then drops the loader. From then on, SDK errors count as show errors rather than load errors.
 * Bidding through getPrice and sendBidResult works only before getAd, while the loader still holds
 * the ad.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.adsupport.AdValidityChecker;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;
import java.util.Map;

public class GdtRewardVideoAd extends BaseRewardAd implements AdLoader2<ZJRewardedAd> {

    public static final String TAG = "--201";

    /**
     * Held from loadAd until getAd moves it to the show object; once it is null, getPrice returns
     * 0 and sendBidResult does nothing.
     */
    public RewardVideoAD rewardVideoAd;
    public GdtRewardVideoListener adListener;

    public GdtRewardVideoAd(LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 slot, AdParams params) {
        super(callback, posId, slot, params);
    }

    @Override
    public ZJRewardedAd getAd() {
        // Needs a prior loadAd whose listener was not cleared by onError, because the constructor
        // calls adListener.setAdShow.
        return new GdtRewardVideoShow(this);
    }

    /**
     * Routes SDK callbacks either to the loader (owner, before getAd) or to the show object (ad,
     * after getAd); setAdShow switches from one to the other.
     */
    public static class GdtRewardVideoListener implements RewardVideoADListener {
        public GdtRewardVideoAd owner;
        public GdtRewardVideoShow ad;

        public GdtRewardVideoListener(GdtRewardVideoAd owner) {
            this.owner = owner;
        }

        public final void setAdShow(GdtRewardVideoShow ad) {
            this.ad = ad;
            // Clearing owner here is what makes onError treat any later error as a show failure.
            this.owner = null;
        }

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            if (owner != null) {
                try {
                    // Worked cases for reward_filter: 0 (the default) accepts any type; 1 rejects
                    // type 1; 2 rejects type 0; 3 or more rejects every ad. Each rejection goes to
                    // the callback and AdReporter as 992009.
                    int intType = owner.slot.config.getInt("reward_filter", 0);
                    // 按 reward_filter 配置过滤不匹配的广告类型
                    int type = owner.rewardVideoAd.getRewardAdType();
                    if (intType > 2 || (intType == 2 && type == 0) || (intType == 1 && type == 1)) {
                        owner.callback.onError(owner, 992009, "返回类型不匹配");
                        AdReporter.report(owner.slot, 4, 992009, "");
                        Logger.info(TAG, "filter = " + intType + " && type = " + type);
                        owner = null;
                        return;
                    }
                } catch (Throwable e) {
                    // ignore
                }
                // Clearing owner after success means a repeated cache callback reports nothing.
                owner.callback.onSuccess(owner);
                owner = null;
            }
        }

        @Override
        public void onADShow() {
            if (ad != null) {
                GdtRewardVideoShow.notifyShow(ad);
            }
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (ad != null) {
                // Every SDK reward callback is forwarded as it arrives; here reward is not tied to
                // close.
                GdtRewardVideoShow.notifyReward(ad);
            }
        }

        @Override
        public void onADClick() {
            if (ad != null) {
                GdtRewardVideoShow.notifyClick(ad);
            }
        }

        @Override
        public void onVideoComplete() {
            if (ad != null) {
                GdtRewardVideoShow.notifyComplete(ad);
            }
        }

        @Override
        public void onADClose() {
            if (ad != null) {
                GdtRewardVideoShow.notifyClose(ad);
            }
            // ad is cleared even when it was already null, so every event after close is ignored.
            ad = null; // 释放 ad
        }

        @Override
        public void onError(AdError adError) {
            // Before getAd, an error is a load failure: it goes to the callback and AdReporter,
            // and the loader then drops its listener. After getAd, owner is null and the same
            // error goes to the show object instead.
            if (owner != null) {
                owner.callback.onError(owner, adError.getErrorCode(), adError.getErrorMsg());
                AdReporter.report(owner.slot, 4, adError.getErrorCode(), adError.getErrorMsg());
                owner.adListener = null; // 释放 listener
                owner = null;
            } else if (ad != null) {
                GdtRewardVideoShow.notifyError(ad, adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }

    /**
     * Show-side wrapper returned by getAd: it owns the SDK ad and turns the listener's forwarded
     * events into AdEventListener calls.
     */
    public static class GdtRewardVideoShow extends AdEventListener {

        public RewardVideoAD rewardVideoAd;

        public GdtRewardVideoShow(GdtRewardVideoAd owner) {
            super(owner);
            rewardVideoAd = owner.rewardVideoAd;

            // From here on, the loader reports no price and sends no bid results.
            owner.rewardVideoAd = null; // release ad
            owner.adListener.setAdShow(this);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // A failure while attaching the optional download confirm listener is ignored.
                if (isDownloadConfirmEnabled()) {
                    try {
                        rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                    } catch (Throwable e) {
                        // ignore
                    }
                }
                rewardVideoAd.showAD(activity);
            } catch (Throwable e) {
                // Failures while showing become show error 993002, with the exception class name
                // appended to "--201_".
                Logger.error(TAG, "showAD error", e);
                onAdShowError(993002, "--201_".concat(e.getClass().getSimpleName()));
            }
            // Cleared whether or not showing threw, so each show object shows its ad at most once.
            rewardVideoAd = null; // release ad
        }

        @Override
        public boolean isValid() {
            return AdValidityChecker.isRewardVideoValid(rewardVideoAd);
        }

        public final void reportShow() {
            onAdShow();
        }

        public final void reportError(int code, String message) {
            // An error after getAd is reported twice with the same SDK code and message: once as a
            // show report and once as a show failure.
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        public final void reportClick() {
            onAdClick();
        }

        public final void reportReward() {
            onReward();
        }

        public final void onVideoComplete() {
            dispatchVideoComplete();
        }

        public final void reportClose() {
            onAdClose();
        }

        public static void notifyShow(GdtRewardVideoShow ad) {
            ad.reportShow();
        }

        public static void notifyError(GdtRewardVideoShow ad, int code, String message) {
            ad.reportError(code, message);
        }

        public static void notifyReward(GdtRewardVideoShow ad) {
            ad.reportReward();
        }

        public static void notifyClick(GdtRewardVideoShow ad) {
            ad.reportClick();
        }

        public static void notifyComplete(GdtRewardVideoShow ad) {
            ad.onVideoComplete();
        }

        public static void notifyClose(GdtRewardVideoShow ad) {
            ad.reportClose();
        }
    }

    @Override
    public int getPrice() {
        try {
            if (rewardVideoAd != null) {
                // The eCPM comes from the SDK only while the loader holds the ad; otherwise, or
                // when the SDK throws, the price is 0.
                return rewardVideoAd.getECPM();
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
            if (rewardVideoAd != null) {
                if (isWin) {
                    try {
                        // Example: a win at 800 with second price 600 sends {expectCostPrice=800,
                        // highestLossPrice=600}; if the map overload throws, only 800 is sent.
                        Map<String, Object> biddingResult = new HashMap<>();
                        biddingResult.put("expectCostPrice", price);
                        biddingResult.put("highestLossPrice", secondPrice);
                        rewardVideoAd.sendWinNotification(biddingResult);
                    } catch (Throwable e) {
                        rewardVideoAd.sendWinNotification(price);
                    }
                } else {
                    // On a loss, lossReason is translated by AdPlatformMapper.toSourceType before
                    // it is sent.
                    rewardVideoAd.sendLossNotification(price,
                            AdPlatformMapper.toSourceType(lossReason), "2");
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendLossNotification error", e);
        }
    }

    @Override
    public boolean isValid() {
        return AdValidityChecker.isRewardVideoValid(rewardVideoAd);
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        // Loading uses the application context from AppContext rather than an Activity; without
        // one, the load fails at once with 992012.
        Context context = AppContext.AppContextHolder.getInstance().getContext();
        if (context == null) {
            callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            adListener = new GdtRewardVideoListener(this);
            // The listener must exist first because the SDK reports into it; loadFlag is passed
            // straight to the SDK constructor.
            rewardVideoAd = new RewardVideoAD(context, slot.posId, adListener, params.loadFlag);

            // Verification options are set only when enabled and verifyLevel is above 1; e.g.
            // level 2 attaches userId and customData.
            if (params.verifyEnabled && params.verifyLevel > 1) {
                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                        .setUserId(params.userId)
                        .setCustomData(params.customData)
                        .build();
                rewardVideoAd.setServerSideVerificationOptions(options);
            }

            // Results arrive asynchronously through GdtRewardVideoListener.
            rewardVideoAd.loadAD();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAD error", e);
            // Setup failures report 992002 with "--201_" and the exception class name.
            callback.onError(this, 992002, "--201_".concat(e.getClass().getSimpleName()));
        }
    }

}
