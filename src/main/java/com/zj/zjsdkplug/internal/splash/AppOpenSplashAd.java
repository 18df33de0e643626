/*
 * Loads an app-open ad with the Google Mobile Ads AppOpenAd API and offers it to the splash flow
 * as a ZJSplashAd. AppOpenSplashAd does the loading and keeps the loaded ad in appOpenAd.
 * Whichever SDK load callback fires first reports its result and then nulls the inherited
 * callback. getAd builds an AppOpenShower that takes the ad and the activity reference away from
 * the loader. The shower shows the ad full screen and passes the SDK content events to the
 * inherited show, click, close and error hooks.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

public class AppOpenSplashAd extends BaseSplashAd {
    public static final String logTag = "--120"; // 日志tag，表示错误ID
    public WeakReference<Activity> activityRef; // activity
    /**
     * Holds the ad from onAdLoaded until getAd. It is null before a successful load and after a
     * shower has taken the ad, and isValid reports exactly that.
     */
    public AppOpenAd appOpenAd;

    public AppOpenSplashAd(WeakReference<Activity> activityRef, LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new AppOpenShower(this);
    }

    @Override
    public boolean isValid() {
        return appOpenAd != null;
    }

    @Override
    public void loadAd() {
        // Posting to the main looper makes the load call and its checks run on the main thread,
        // whatever thread called loadAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If the callback was never given, or an earlier load result already nulled it,
                // nothing is loaded.
                if (callback == null) {
                    return;
                }

                // Loading uses the application-wide context from AppContextHolder; activityRef is
                // kept only for showing.
                Context activity = AppContext.AppContextHolder.getInstance().getContext();
                if (activity == null) {
                    callback.onError(AppOpenSplashAd.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    // The request uses a default AdRequest and portrait orientation. The result
                    // arrives later through one of the two callbacks below.
                    AppOpenAd.load(activity, slot.posId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                            if (callback != null) {
                                AppOpenSplashAd.this.appOpenAd = appOpenAd;
                                callback.onSuccess(AppOpenSplashAd.this);
                            }
                            callback = null;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (callback != null) {
                                callback.onError(AppOpenSplashAd.this, loadAdError.getCode(), loadAdError.getMessage());
                                // A load failure also goes to AdReporter, with the SDK's own code
                                // and message.
                                AdReporter.report(slot, 4, loadAdError.getCode(), loadAdError.getMessage());
                            }
                            callback = null;
                        }
                    });
                } catch (Throwable e) {
                    Logger.error(logTag, "AppOpenAd.load error", e);
                    // An exception thrown by load itself is reported as 992002. Its message is the
                    // log tag plus the exception class, for example "--120_IllegalStateException".
                    callback.onError(AppOpenSplashAd.this, 992002, logTag + '_' + e.getClass().getSimpleName());
                }
            }
        });
    }

    public static class AppOpenShower extends BaseSplashAdListener {

        public WeakReference<Activity> activityRef;
        public AppOpenAd appOpenAd;
        public FullScreenContentCallback contentCallback;

        public AppOpenShower(AppOpenSplashAd ad) {
            super(ad);
            // take over the loaded ad from the loader
            appOpenAd = ad.appOpenAd;
            activityRef = ad.activityRef;
            // Clearing the loader's fields makes its isValid return false, so only this shower
            // holds the ad from now on.
            ad.appOpenAd = null;
            ad.activityRef = null;
        }

        @Override
        public void show(ViewGroup container) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // A collected, finishing or destroyed activity cannot host the full-screen ad. The
            // show fails at once and the references are released.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                onAdShowError(992011, "容器不能为空");
                clear();
                return;
            }
            try {
                // The callback is stored and attached before show is called, so the SDK's first
                // content events already reach the hooks.
                contentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        onAdClick();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        onAdClose();
                        clear();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        reportShowError(adError.getCode(), adError.getMessage());
                        // The error text joins the SDK code and message, so code 3 with message
                        // "No fill" becomes "3|No fill".
                        onAdShowError(993006, adError.getCode() + "|" + adError.getMessage());
                        clear();
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        onAdShow();
                    }
                };
                appOpenAd.setFullScreenContentCallback(contentCallback);
                appOpenAd.show(activity);
            } catch (Throwable e) {
                Logger.error(AppOpenSplashAd.logTag, "show error", e);
                onAdShowError(993002, AppOpenSplashAd.logTag + '_' + e.getClass().getSimpleName());
                clear();
            }
        }

        /**
         * Runs after the ad is dismissed or fails. Once it has run, a new show call finds no
         * activity and fails with 992011.
         */
        public final void clear() {
            activityRef = null;
            appOpenAd = null;
            contentCallback = null;
        }
    }
}
