// Stand-in for the Ym (iBookStar) ad SDK (not served): the ad loader behaving as com.zj.stub.StubAds describes.
package com.iBookStar;

import android.app.Activity;

import com.zj.stub.StubAds;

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
}
