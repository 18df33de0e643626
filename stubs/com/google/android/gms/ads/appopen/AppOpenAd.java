// Stand-in for Google Mobile Ads (not served): an app-open ad behaving as com.zj.stub.StubAds describes.
// Full screen: show starts nothing and reports exposure; click() and close() are the user's taps.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.zj.stub.StubAds;

public class AppOpenAd implements StubAds.FullScreen {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public final String adUnitId;
    public FullScreenContentCallback callback;

    AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        StubAds.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StubAds.shown = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    public void click() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public void close() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
