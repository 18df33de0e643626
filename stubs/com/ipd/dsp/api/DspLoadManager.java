// Stand-in for the ipd DSP ad SDK (not served): its load manager; loads succeed or fail as com.zj.stub.StubAds describes.
package com.ipd.dsp.api;

import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.request.DspFullScreenAdRequest;
import com.ipd.dsp.request.DspNativeAdRequest;
import com.ipd.dsp.request.DspSplashAdRequest;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.List;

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

    public interface SplashAdListener {
        void onLoadError(int code, String msg);

        void onSplashAdLoad(DspSplashAd ad);
    }

    public interface FullScreenAdListener {
        void onLoadError(int code, String msg);

        void onFullScreenAdLoad(DspFullScreenAd ad);
    }

    public interface NativeAdListener {
        void onLoadError(int code, String msg);

        void onNativeAdLoad(List<DspNativeAd> ads);
    }
}
