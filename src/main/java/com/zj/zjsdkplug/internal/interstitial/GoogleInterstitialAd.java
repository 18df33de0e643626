/*
 * Loads a Google Mobile Ads interstitial and exposes it as a ZJInterstitialAd. loadAd posts the
 * load to the main looper using the application context; onAdLoaded stores the ad and reports
 * success, and onAdFailedToLoad reports and reports the error and clears the callback. getAd moves
 * the loaded ad into an InterstitialShowable, whose show installs a FullScreenCallback that turns
 * Google's full-screen events into the wrapper's show, click, complete, close and error callbacks.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.app.AppContext.AppContextHolder;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 谷歌插屏广告
 */
public class GoogleInterstitialAd extends BaseAd {

    public static final String TAG = "--322";
    /**
     * Holds the loaded ad from onAdLoaded until getAd moves it out.
     */
    public InterstitialAd interstitialAd;

    public GoogleInterstitialAd(AdLoader.LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
    }

    @Override
    public boolean isValid() {
        // True only between a successful load and getAd.
        return interstitialAd != null;
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new InterstitialShowable(this);
    }

    @Override
    public void loadAd() {
        // Once a load failure has cleared the callback, later loadAd calls do nothing.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the callback may have been cleared between posting and
                // running.
                if (callback == null) {
                    return;
                }
                // Uses the application context rather than an activity; if none is available, the
                // load fails with 992012.
                Context context = AppContextHolder.getInstance().getContext();
                if (context == null) {
                    callback.onError(GoogleInterstitialAd.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    InterstitialAd.load(context, adSlot.posId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // Stored before onSuccess so that getAd, if the callback calls it,
                            // finds the ad.
                            interstitialAd = ad;
                            callback.onSuccess(GoogleInterstitialAd.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (callback != null) {
                                callback.onError(GoogleInterstitialAd.this, loadAdError.getCode(), loadAdError.getMessage());
                                AdReporter.report(adSlot, 4, loadAdError.getCode(), loadAdError.getMessage());
                                // Cleared after one report, which also makes later loadAd calls
                                // return early.
                                callback = null;
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    Logger.error(TAG, "InterstitialAd.load error", throwable);
                    // A synchronous failure of InterstitialAd.load is reported as 992002 with the
                    // tag and exception name.
                    callback.onError(GoogleInterstitialAd.this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
                }
            }
        });
    }

    public static class InterstitialShowable extends BaseAd.AdCallback {

        public InterstitialAd interstitialAd;

        public InterstitialShowable(GoogleInterstitialAd ad) {
            super(ad);
            interstitialAd = ad.interstitialAd;
            // The loader keeps no reference afterwards, so its isValid becomes false.
            ad.interstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // Installed before show so that impression and failure events from this display
                // reach this wrapper.
                interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
                interstitialAd.show(activity);
            } catch (Throwable throwable) {
                Logger.error(TAG, "show error", throwable);
                onAdShowError(993002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Cleared after the attempt, so isValid is false from then on and the ad is used only
            // once.
            interstitialAd = null;
        }

        public static class FullScreenCallback extends FullScreenContentCallback {

            /**
             * Cleared on dismissal; events after that are dropped.
             */
            public InterstitialShowable showable;

            public FullScreenCallback(InterstitialShowable showable) {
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
                    // An interstitial has no reward event, so dismissal is reported as completion
                    // first and then as close.
                    showable.onAdComplete();
                    showable.onAdClose();
                }
                showable = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // 失败
                if (showable != null) {
                    // The failure is reported and then passed to the show-error callback; the
                    // showable is kept.
                    showable.reportShowError(adError.getCode(), adError.getMessage());
                    showable.onAdShowError(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                // 显示
                if (showable != null) {
                    // The show is reported on impression only; onAdShowedFullScreenContent adds
                    // nothing, so it is counted once.
                    showable.onAdShow();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // 显示
            }
        }
    }
}
