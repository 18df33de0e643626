// Stand-in for the PAG (Pangle global) ad SDK (not served): a banner; loadAd (static) behaves as com.zj.stub.StubAds
// describes; its view, made with the context PAGSdk.init was given, is the StubAds ad view (exposure once on screen,
// click, close child = dismissed).
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.zj.stub.StubAds;

public class PAGBannerAd {
    public final String placementId;
    public PAGBannerAdInteractionListener listener;
    private View view;

    PAGBannerAd(String placementId) {
        this.placementId = placementId;
    }

    public static void loadAd(final String placementId, PAGBannerRequest request, final PAGBannerAdLoadListener listener) {
        StubAds.load(placementId, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new PAGBannerAd(placementId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(StubAds.NO_AD, StubAds.NO_AD_MSG);
            }
        });
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (view == null) {
            view = StubAds.adView(PAGSdk.context, new Runnable() {
                @Override
                public void run() {
                    listener.onAdShowed();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onAdClicked();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onAdDismissed();
                }
            });
        }
        return view;
    }

    public void destroy() {
    }
}
