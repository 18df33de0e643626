/*
 * Loads a Google Mobile Ads rewarded interstitial and exposes it as a ZJInterstitialAd. loadAd
 * posts RewardedInterstitialAd.load to the main looper with the application context, stores the ad
 * on success, or reports the error once and clears the callback. getAd hands the ad to a
 * RewardedInterstitialShowable, which is single-use. Its show installs a FullScreenCallback for
 * impression, click, dismissal and show failure, plus a UserEarnedRewardListener that alone
 * reports completion. A user who closes before the reward therefore gets close without complete.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 谷歌激励插屏广告
 */
public class GoogleRewardedInterstitialAd extends BaseAd {

    public static final String TAG = "--323";
    /**
     * Written by onAdLoaded and set back to null by getAd.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;

    public GoogleRewardedInterstitialAd(AdLoader.LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
    }

    @Override
    public boolean isValid() {
        // True only while a loaded ad has not yet been handed to getAd.
        return rewardedInterstitialAd != null;
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new RewardedInterstitialShowable(this);
    }

    @Override
    public void loadAd() {
        // Returns early after a load failure, because that path sets callback to null.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check is repeated inside the posted task because the callback can change
                // before it runs.
                if (callback == null) {
                    return;
                }
                // The application context is used instead of an activity; when it is null the load
                // reports 992012.
                Context context = AppContextHolder.getInstance().getContext();
                if (context == null) {
                    callback.onError(GoogleRewardedInterstitialAd.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    RewardedInterstitialAd.load(context, adSlot.posId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                            // The ad is stored first so that a getAd call from onSuccess does not
                            // find null.
                            rewardedInterstitialAd = ad;
                            callback.onSuccess(GoogleRewardedInterstitialAd.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (callback != null) {
                                callback.onError(GoogleRewardedInterstitialAd.this, loadAdError.getCode(), loadAdError.getMessage());
                                AdReporter.report(adSlot, 4, loadAdError.getCode(), loadAdError.getMessage());
                                // Cleared after one report, which also turns later loadAd calls
                                // into no-ops.
                                callback = null;
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    Logger.error(TAG, "InterstitialAd.load error", throwable);
                    // A thrown load error becomes 992002, with the tag and exception simple name
                    // as the message.
                    callback.onError(GoogleRewardedInterstitialAd.this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
                }
            }
        });
    }

    public static class RewardedInterstitialShowable extends BaseAd.AdCallback {

        public RewardedInterstitialAd rewardedInterstitialAd;

        public RewardedInterstitialShowable(GoogleRewardedInterstitialAd ad) {
            super(ad);
            rewardedInterstitialAd = ad.rewardedInterstitialAd;
            // Moves the ad out, so the loader's isValid now reports false.
            ad.rewardedInterstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardedInterstitialAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // Set before show so that a failure during show reaches this wrapper.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
                // Completion comes only from this reward listener, not from dismissal.
                rewardedInterstitialAd.show(activity, new UserEarnedRewardListener(this));
            } catch (Throwable throwable) {
                Logger.error(TAG, "show error", throwable);
                onAdShowError(993002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Nulled after any attempt, so isValid is false and a second show is not possible.
            rewardedInterstitialAd = null;
        }

        public static class FullScreenCallback extends FullScreenContentCallback {

            /**
             * Kept until dismissal; show-failure events do not clear it.
             */
            public RewardedInterstitialShowable showable;

            public FullScreenCallback(RewardedInterstitialShowable showable) {
                this.showable = showable;
            }

            @Override
            public void onAdClicked() {
                if (showable != null) {
                    showable.onAdClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // 关闭
                if (showable != null) {
                    // Dismissal reports only close; completion comes from the reward listener.
                    showable.onAdClose();
                }
                // Cleared so callbacks arriving after close are ignored.
                showable = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // 失败
                if (showable != null) {
                    // Reported to the report path first, then to the show-error callback.
                    showable.reportShowError(adError.getCode(), adError.getMessage());
                    showable.onAdShowError(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                // 显示
                if (showable != null) {
                    // The impression is the single point at which show is reported.
                    showable.onAdShow();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // 显示
            }
        }

        public static class UserEarnedRewardListener implements OnUserEarnedRewardListener {

            public RewardedInterstitialShowable showable;

            public UserEarnedRewardListener(RewardedInterstitialShowable showable) {
                this.showable = showable;
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (showable != null) {
                    // Completion is reported once per display; clearing the reference ignores
                    // duplicate reward callbacks.
                    showable.onAdComplete();
                    showable = null;
                }
            }
        }
    }
}
