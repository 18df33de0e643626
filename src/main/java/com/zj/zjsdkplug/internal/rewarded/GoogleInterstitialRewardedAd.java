/*
 * Fills a rewarded-ad slot with a Google Mobile Ads interstitial. loadAd posts to the main thread,
 * loads the interstitial with the context from AppContextHolder, and stores it on the adapter
 * before reporting success; getAd moves it into a single-use InterstitialRewardedAdImpl. The impl
 * attaches a FullScreenContentCallback before showing, and that callback turns impression, click,
 * dismissal and show failure into AdEventListener events. The interstitial itself gives no reward
 * event here, so the reward is issued on dismissal.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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
public class GoogleInterstitialRewardedAd extends BaseRewardAd {
    private static final String TAG = "--221";
    /**
     * Holds the ad from onAdLoaded until getAd moves it out; the adapter's isValid reflects only
     * this field.
     */
    private InterstitialAd interstitialAd;

    public GoogleInterstitialRewardedAd(AdLoader.LoadCallback<ZJRewardedAd> loadCallback, String cacheKey, AdSlot2 adSlot,
            AdParams adParams) {
        super(loadCallback, cacheKey, adSlot, adParams);
    }

    @Override
    public ZJRewardedAd getAd() {
        // Hands the ad to a new impl, which clears the adapter's field, so a second call gets an
        // impl with no ad.
        return new InterstitialRewardedAdImpl(this);
    }

    @Override
    public boolean isValid() {
        return interstitialAd != null;
    }

    @Override
    public void loadAd() {
        if (loadCallback != null) {
            // Posting to the main Looper makes InterstitialAd.load run on the main thread,
            // whatever thread called loadAd.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Context ctx = AppContext.AppContextHolder.getInstance().getContext();
                    // Without a context the load fails at once with 992012.
                    if (ctx == null) {
                        loadCallback.onError(GoogleInterstitialRewardedAd.this, 992012, "Activity为空或Finished");
                        return;
                    }

                    try {
                        InterstitialAd.load(ctx, adSlot.posId, new AdRequest.Builder().build(),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                                        interstitialAd = ad;
                                        loadCallback.onSuccess(GoogleInterstitialRewardedAd.this);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                        // Failure is forwarded and reported with the value 4 at
                                        // most once; clearing loadCallback also makes later loadAd
                                        // calls do nothing.
                                        if (loadCallback != null) {
                                            loadCallback.onError(GoogleInterstitialRewardedAd.this, adError.getCode(), adError.getMessage());
                                            AdReporter.report(adSlot, 4, adError.getCode(), adError.getMessage());
                                            loadCallback = null;
                                        }
                                    }
                                });
                    } catch (Throwable e) {
                        Logger.error(TAG, "InterstitialAd.load error", e);
                        // A throw from the load call itself becomes 992002 with TAG and the
                        // exception's simple name.
                        loadCallback.onError(GoogleInterstitialRewardedAd.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                    }
                }
            });
        }
    }

    static class InterstitialRewardedAdImpl extends AdEventListener {
        private InterstitialAd interstitialAd;

        InterstitialRewardedAdImpl(GoogleInterstitialRewardedAd adapter) {
            super(adapter);
            interstitialAd = adapter.interstitialAd;
            adapter.interstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null;
        }

        // 显示广告
        @Override
        public void show(@NonNull Activity ctx) {
            try {
                // The callback is set before show so that impression, click and failure events
                // reach this impl.
                interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
                interstitialAd.show(ctx);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared after every attempt, successful or not, so the impl shows at most once and
            // isValid turns false.
            interstitialAd = null;
        }

        static class InterstitialFullScreenCallback extends FullScreenContentCallback {
            /**
             * Set to null after dismissal, so any later event from the SDK is ignored.
             */
            private InterstitialRewardedAdImpl owner;

            public InterstitialFullScreenCallback(InterstitialRewardedAdImpl owner) {
                this.owner = owner;
            }

            @Override
            public void onAdClicked() {
                if (owner != null)
                    owner.onAdClick();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Reward is dispatched before close on every dismissal, so a viewer who closes
                // early still receives it.
                if (owner != null) {
                    owner.onReward();
                    owner.onAdClose();
                }
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Unlike dismissal, a show failure leaves owner set.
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
