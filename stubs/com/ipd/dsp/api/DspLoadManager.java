// Stand-in for the ipd DSP ad SDK (not served): its load manager; loads succeed or fail as com.zj.stub.StubAds describes.
package com.ipd.dsp.api;

import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.request.DspFullScreenAdRequest;
import com.ipd.dsp.request.DspInterstitialAdRequest;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.ipd.dsp.request.DspSplashAdRequest;
import com.zj.stub.StubAds;
import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.request.DspBannerAdRequest;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import java.util.Collections;
import java.util.List;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.request.DspNativeAdRequest;
import java.util.ArrayList;
import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.request.DspExpressVideoAdRequest;

public class DspLoadManager {

    public void loadSplashAd(final DspSplashAdRequest request, final SplashAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new DspSplashAd(request.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadFullScreenAd(final DspFullScreenAdRequest request, final FullScreenAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenAdLoad(new DspFullScreenAd(request.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadInterstitialAd(final DspInterstitialAdRequest request, final InterstitialAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoad(new DspInterstitialAd(request.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadRewardVideoAd(final DspRewardVideoAdRequest request, final RewardVideoAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new DspRewardVideoAd(request.posId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface InterstitialAdListener {
        void onLoadError(int code, String msg);

        void onInterstitialAdLoad(DspInterstitialAd ad);
    }

    public interface RewardVideoAdListener {
        void onLoadError(int code, String msg);

        void onRewardVideoAdLoad(DspRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onLoadError(int code, String msg);

        void onSplashAdLoad(DspSplashAd ad);
    }

    public interface FullScreenAdListener {
        void onLoadError(int code, String msg);

        void onFullScreenAdLoad(DspFullScreenAd ad);
    }


    public void loadBannerAd(final DspBannerAdRequest request, final BannerAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(Collections.singletonList(new DspBannerAd(request.posId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadNativeExpressAd(final DspNativeExpressAdRequest request, final NativeExpressAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(new DspNativeExpressAd(request.posId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface BannerAdListener {
        void onLoadError(int code, String msg);

        void onBannerAdLoad(List<DspBannerAd> ads);
    }

    public interface NativeExpressAdListener {
        void onLoadError(int code, String msg);

        void onNativeExpressAdLoad(List<DspNativeExpressAd> ads);
    }


    public void loadNativeAd(final DspNativeAdRequest request, final NativeAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                List<DspNativeAd> ads = new ArrayList<>();
                for (int i = 1; i <= request.adNum; i++) {
                    ads.add(new DspNativeAd(request.posId, i));
                }
                listener.onNativeAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface NativeAdListener {
        void onLoadError(int code, String msg);

        void onNativeAdLoad(List<DspNativeAd> ads);
    }

    public void loadExpressVideoAd(final DspExpressVideoAdRequest request, final ExpressVideoAdListener listener) {
        StubAds.load(request.posId, new Runnable() {
            @Override
            public void run() {
                listener.onExpressVideoAdLoad(Collections.singletonList(new DspExpressVideoAd(request.posId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onLoadError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public interface ExpressVideoAdListener {
        void onLoadError(int code, String msg);

        void onExpressVideoAdLoad(List<DspExpressVideoAd> ads);
    }
}
