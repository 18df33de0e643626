// Stand-in for the Ym (hzcj) ad SDK (not served): the ad loader behaving as com.zj.stub.StubAds describes.
package com.hzcj;

import android.app.Activity;

import com.zj.stub.StubAds;
import java.util.ArrayList;
import java.util.List;

public class YmLoadManager {

    public void loadSplashAd(Activity activity, final YmScene scene, final SplashAdListener listener) {
        StubAds.load(scene.posId, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new YmSplashAd(scene.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadInterstitialAd(Activity activity, final YmScene scene, final InterstitialAdListener listener) {
        StubAds.load(scene.posId, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoad(new YmInterstitialAd(scene.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadRewardAd(final YmScene scene, final RewardAdListener listener) {
        StubAds.load(scene.posId, new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdLoad(new YmRewardAd(scene.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface RewardAdListener {
        void onError(int code, String message);

        void onRewardAdLoad(YmRewardAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String message);

        void onInterstitialAdLoad(YmInterstitialAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(YmSplashAd ad);
    }


    public void loadFeedListNativeAd(final YmScene scene, final FeedListNativeAdListener listener) {
        StubAds.load(scene.posId, new Runnable() {
            @Override
            public void run() {
                List<YmFeedListNativeAd> ads = new ArrayList<>();
                for (int i = 1; i <= scene.adCount; i++) {
                    ads.add(new YmFeedListNativeAd(scene.posId, i));
                }
                listener.onFeedListNativeAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface FeedListNativeAdListener {
        void onError(int code, String message);

        void onFeedListNativeAdLoad(List<YmFeedListNativeAd> ads);
    }
}
