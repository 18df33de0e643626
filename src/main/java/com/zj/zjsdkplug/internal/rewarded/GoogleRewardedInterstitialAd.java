/*
 * Fills a rewarded-ad slot with a Google Mobile Ads rewarded interstitial. loadAd posts to the
 * main thread, loads the ad with the context from AppContextHolder, may attach server-side
 * verification data, and stores the ad on the adapter before reporting success. getAd moves the ad
 * into a single-use RewardedInterstitialAdImpl. Its show installs a FullScreenContentCallback for
 * impression, click, close and failure events, plus an OnUserEarnedRewardListener that is the only
 * source of the reward.
 */
package com.zj.zjsdkplug.internal.rewarded;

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
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 插全广告
 */
public class GoogleRewardedInterstitialAd extends BaseRewardAd {
    private static final String TAG = "--222";
    /**
     * Holds the ad from onAdLoaded until getAd moves it out; the adapter's isValid reflects only
     * this field.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    public GoogleRewardedInterstitialAd(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String cacheKey, AdSlot2 adSlot,
            AdParams adParams) {
        super(loadCallback, cacheKey, adSlot, adParams);
    }

    @Override
    public ZJRewardedAd getAd() {
        // Hands the ad to a new impl, which clears the adapter's field, so a second call gets an
        // impl with no ad.
        return new RewardedInterstitialAdImpl(this);
    }

    @Override
    public boolean isValid() {
        return rewardedInterstitialAd != null;
    }

    @Override
    public void loadAd() {
        if (loadCallback != null) {
            // Posting to the main Looper makes RewardedInterstitialAd.load run on the main thread,
            // whatever thread called loadAd.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context ctx = AppContext.AppContextHolder.getInstance().getContext();
                    // Without a context the load fails at once with 992012.
                    if (ctx == null) {
                        loadCallback.onError(GoogleRewardedInterstitialAd.this, 992012, "Activity为空或Finished");
                        return;
                    }

                    try {
                        RewardedInterstitialAd.load(ctx, adSlot.posId,
                                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                        // Verification options are attached only when serverVerify
                                        // is set and rewardAmount is above 1: serverVerify true
                                        // with rewardAmount 1 loads without them, while
                                        // rewardAmount 2 passes customData and userId.
                                        if (adParams.serverVerify && adParams.rewardAmount > 1) {
                                            ad.setServerSideVerificationOptions(
                                                    new ServerSideVerificationOptions.Builder()
                                                            .setCustomData(adParams.customData)
                                                            .setUserId(adParams.userId).build());
                                        }
                                        // Stored before onSuccess so that isValid and getAd
                                        // already see the ad inside that callback.
                                        rewardedInterstitialAd = ad;
                                        loadCallback.onSuccess(GoogleRewardedInterstitialAd.this);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        // Failure is forwarded and reported with the value 4 at
                                        // most once; clearing loadCallback also makes later loadAd
                                        // calls do nothing.
                                        if (loadCallback != null) {
                                            loadCallback.onError(GoogleRewardedInterstitialAd.this, adError.getCode(), adError.getMessage());
                                            AdReporter.report(adSlot, 4, adError.getCode(), adError.getMessage());
                                            loadCallback = null;
                                        }
                                    }
                                });
                    } catch (Throwable e) {
                        Logger.error(TAG, "RewardedInterstitialAd.load error", e);
                        // A throw from the load call itself becomes 992002 with TAG and the
                        // exception's simple name.
                        loadCallback.onError(GoogleRewardedInterstitialAd.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                    }
                }
            });
        }
    }

    static class RewardedInterstitialAdImpl extends AdEventListener {
        private RewardedInterstitialAd rewardedAd;

        RewardedInterstitialAdImpl(GoogleRewardedInterstitialAd adapter) {
            super(adapter);
            rewardedAd = adapter.rewardedInterstitialAd;
            adapter.rewardedInterstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardedAd != null;
        }

        // 显示广告
        @Override
        public void show(@NonNull Activity ctx) {
            try {
                // The callback is set before show so that impression, click and failure events
                // reach this impl.
                rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
                // The reward comes only from this listener; unlike the interstitial adapter,
                // dismissal here does not grant it.
                rewardedAd.show(ctx, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        onReward();
                    }
                });
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared after every attempt, successful or not, so the impl shows at most once and
            // isValid turns false.
            rewardedAd = null;
        }

        static class RewardedFullScreenCallback extends FullScreenContentCallback {
            private RewardedInterstitialAdImpl owner;

            public RewardedFullScreenCallback(RewardedInterstitialAdImpl owner) {
                this.owner = owner;
            }

            @Override
            public void onAdClicked() {
                if (owner != null)
                    owner.onAdClick();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal only closes; owner is then cleared so that later events are dropped.
                if (owner != null)
                    owner.onAdClose();
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // A show failure reports and notifies but leaves owner set.
                if (owner != null) {
                    owner.reportShowError(adError.getCode(), adError.getMessage());
                    owner.onAdShowError(adError.getCode(), adError.getMessage());
                }
            }

            /**
             * Show events come from the impression callback; onAdShowedFullScreenContent
             * dispatches nothing.
             */
            @Override
            public void onAdImpression() {
                if (owner != null)
                    owner.onAdShow();
            }

            /** Called when fullscreen content is shown. */
            @Override
            public void onAdShowedFullScreenContent() {
            }
        }
    }
}
