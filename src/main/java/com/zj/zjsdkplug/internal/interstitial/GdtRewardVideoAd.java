/*
 * Loads a reward video through the SDK's RewardVideoAD and wraps it as a ZJInterstitialAd for the
 * bidding and display layer. loadAd creates the SDK object with a RewardVideoListener; the
 * listener reports the load result to the shared callback once, on onVideoCached or onError, then
 * drops its owner. getAd must follow a successful load: ShowableAd takes the SDK object away from
 * this loader and registers itself on the listener, so from then on the same listener forwards
 * show, click, reward and close events to it.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.adsupport.AdValidityChecker;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 广点通激励视频
 */
public class GdtRewardVideoAd extends BaseAd implements AdLoader2<ZJInterstitialAd> {

    public static final String TAG = "--302";

    /**
     * Weak so a pending load does not keep the activity alive; loadAd reads it once and then
     * clears it.
     */
    public WeakReference<Activity> activityRef;
    public RewardVideoAD rewardVideoAd;
    /**
     * Kept so the ShowableAd constructor can attach itself; a load error clears it.
     */
    public RewardVideoListener listener;

    public GdtRewardVideoAd(WeakReference<Activity> weakActivity, AdLoader.LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
        activityRef = weakActivity;
    }

    @Override
    public void loadAd() {
        // With no callback the result could not be delivered, so no SDK object is created.
        if (callback == null) {
            return;
        }
        WeakReference<Activity> ref = activityRef;
        Activity activity = ref == null ? null : ref.get();
        // A finishing activity is treated like a missing one and fails with 992012 before the SDK
        // is touched.
        if (activity == null || activity.isFinishing()) {
            callback.onError(this, 992012, "Activity为空或Finished");
        } else {
            try {
                // The listener is stored in the field in the same expression, because getAd later
                // reaches it through that field; the volume setting comes from the config.
                rewardVideoAd = new RewardVideoAD(activity, adSlot.posId, listener = new RewardVideoListener(this), adConfig.volumeOn);
                rewardVideoAd.loadAD();
            } catch (Throwable throwable) {
                Logger.error(TAG, "loadAD error", throwable);
                callback.onError(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Cleared after every attempt, success or thrown error, so a repeated loadAd finds no
            // activity and reports 992012.
            activityRef = null;
        }
    }

    @Override
    public int getPrice() {
        int ecpm = 0;
        try {
            // Returns 0 when no ad is held, either before loading or after getAd has taken it, and
            // also when getECPM throws.
            ecpm = rewardVideoAd == null ? 0 : rewardVideoAd.getECPM();
        } catch (Throwable throwable) {
            Logger.error(TAG, "hECPM error", throwable);
        }
        return ecpm;
    }

    @Override
    public void sendBidResult(boolean isWinner, int expectCostPrice, int highestLossPrice, int lossReason, int adnId) {
        try {
            if (rewardVideoAd != null) {
                if (isWinner) {
                    try {
                        // 参数完整能力
                        Map<String, Object> map = new HashMap<>();
                        // Both prices go in under their own keys, so the SDK can see the runner-up
                        // price as well as the winning one.
                        map.put("expectCostPrice", expectCostPrice);
                        map.put("highestLossPrice", highestLossPrice);
                        rewardVideoAd.sendWinNotification(map);
                    } catch (Throwable e) {
                        // 失败时回退到只传价格的通知
                        rewardVideoAd.sendWinNotification(expectCostPrice);
                    }
                } else {
                    // On a loss, expectCostPrice is passed as the winning price, lossReason is
                    // mapped to the SDK's source type, and the string "2" is passed unchanged.
                    rewardVideoAd.sendLossNotification(expectCostPrice, AdPlatformMapper.toSourceType(lossReason), "2");
                }
            }
        } catch (Throwable tr) {
            // Any SDK failure while notifying is only logged, so a bid result never throws into
            // the caller.
            Logger.warn(TAG, "sendLossNotification error", tr);
        }
    }

    @Override
    public ZJInterstitialAd getAd() {
        // Call once, after onSuccess, because the returned object takes over the SDK ad.
        return new ShowableAd(this);
    }

    @Override
    public boolean isValid() {
        return AdValidityChecker.isRewardVideoValid(rewardVideoAd);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static class ShowableAd extends BaseAd.AdCallback {

        public RewardVideoAD rewardVideoAd;

        /**
         * Needs listener to be non-null, which holds only after loadAd ran and no load error
         * cleared it.
         */
        public ShowableAd(GdtRewardVideoAd ad) {
            super(ad);
            this.rewardVideoAd = ad.rewardVideoAd;
            // Moves ownership, so the loader's getPrice returns 0 after this point.
            ad.rewardVideoAd = null;
            ad.listener.setShowable(this);
        }

        @Override
        public boolean isValid() {
            return AdValidityChecker.isRewardVideoValid(rewardVideoAd);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // When download confirmation is on, the helper's listener is attached before
                // showAD so that confirmation applies to this display.
                if (isDownloadConfirmEnabled()) {
                    try {
                        rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                    } catch (Throwable throwable) {
                        // 设置失败不影响展示
                    }
                }
                rewardVideoAd.showAD(activity);
            } catch (Throwable throwable) {
                Logger.error(TAG, "showAD error", throwable);
                // The code is 993002 and the message is the tag plus the exception's simple name,
                // for example "--302_NullPointerException".
                onAdShowError(993002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Cleared whether or not showAD succeeded, so each wrapper can be shown only once.
            rewardVideoAd = null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public static class RewardVideoListener implements RewardVideoADListener {

        /**
         * Non-null only during loading; cleared once a load result has been reported.
         */
        public GdtRewardVideoAd owner;
        /**
         * Set by ShowableAd and cleared on close, so it receives only display-phase events.
         */
        public ShowableAd showable;

        public RewardVideoListener(GdtRewardVideoAd ad) {
            owner = ad;
        }

        public final void setShowable(ShowableAd showable) {
            this.showable = showable;
        }

        @Override
        public void onError(AdError adError) {
            // While the owner is set, an error is a load failure; once onVideoCached has cleared
            // the owner, an error is treated as a show failure.
            if (owner != null) {
                owner.callback.onError(owner, adError.getErrorCode(), adError.getErrorMsg());
                AdReporter.report(owner.adSlot, 4, adError.getErrorCode(), adError.getErrorMsg());
                owner.listener = null;
                // Cleared so the load result is reported only once.
                owner = null;
            }else if(showable != null){
                showable.reportShowError(adError.getErrorCode(), adError.getErrorMsg());
                showable.onAdShowError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            if (owner != null) {
                try {
                    // Filter 0 accepts any type; 1 rejects type 1; 2 rejects type 0; 3 or more
                    // rejects every type. For example, filter 1 with type 0 succeeds, and filter 1
                    // with type 1 fails with 992009.
                    int filter = owner.adSlot.extras.getInt("reward_filter", 0);
                    int type = owner.rewardVideoAd.getRewardAdType();
                    // 按配置过滤不需要的激励类型
                    if (filter > 2
                            || (filter == 2 && type == 0)
                            || (filter == 1 && type == 1)) {
                        int code = 992009;
                        owner.callback.onError(owner, code, "返回类型不匹配");
                        AdReporter.report(owner.adSlot, 4, code, "");
                        Logger.info(TAG, "filter = " + filter + " && type = " + type);
                        owner = null;
                        return;
                    }
                } catch (Throwable th) {
                    // ignore
                }
                // Also reached when reading the filter or type throws, so such an ad is accepted.
                owner.callback.onSuccess(owner);
                // After this, onError goes to the showable branch.
                owner = null;
            }
        }

        @Override
        public void onADShow() {
            if (showable != null) {
                showable.onAdShow();
            }
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (showable != null) {
                // A granted reward is reported as completion.
                showable.onAdComplete();
            }
        }

        @Override
        public void onADClick() {
            if (showable != null) {
                showable.onAdClick();
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
            if (showable != null) {
                showable.onAdClose();
            }
            // Dropped after close, so later SDK events are ignored.
            showable = null;
        }
    }
}
