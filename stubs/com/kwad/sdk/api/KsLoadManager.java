// Stand-in for the Kuaishou ad SDK (not served): splash, native, full-screen video, reward video, interstitial and draw
// loads behaving as com.zj.stub.StubAds describes (the code id is the scene's position id).
package com.kwad.sdk.api;

import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

public class KsLoadManager {

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(codeId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(codeId));
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(codeId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsNativeAd(codeId));
                }
                listener.onNativeAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(codeId));
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }


    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(codeId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        final String codeId = scene.codeId();
        StubAds.load(codeId, new Runnable() {
            @Override
            public void run() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsDrawAd(codeId));
                }
                listener.onDrawAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }
}
