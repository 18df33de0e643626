// Stand-in for the CSJ (Pangle China) ad SDK (not served): the ad loader; splash, full-screen video, reward video and
// template (feed, banner, draw feed video) loads behave as com.zj.stub.StubAds describes.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(final AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        StubAds.load(adSlot.codeId, new Runnable() {
            @Override
            public void run() {
                CSJSplashAd ad = new CSJSplashAd(adSlot.codeId);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadFail(new CSJAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        StubAds.load(adSlot.codeId, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        StubAds.load(adSlot.codeId, new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadNativeExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        StubAds.load(adSlot.codeId, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadExpressDrawFeedAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        StubAds.load(adSlot.codeId, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
