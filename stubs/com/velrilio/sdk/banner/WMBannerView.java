// Stand-in for the WindMill (ToBid) ad SDK (not served): a banner, itself the ad view of com.zj.stub.StubAds
// (exposure once on screen, click, close child); loadAd behaves as StubAds describes.
package com.velrilio.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.zj.stub.StubAds;

public class WMBannerView extends FrameLayout {
    public final AdInfo adInfo = new AdInfo();
    public WMBannerAdListener listener;
    public boolean loaded;

    public WMBannerView(Context context) {
        super(context);
        StubAds.adView(this, new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(adInfo);
            }
        });
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WMBannerAdRequest request) {
        StubAds.load(request.placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoadSuccess(request.placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadError(new WindMillError(StubAds.NO_AD, StubAds.NO_AD_MSG), request.placementId);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void destroy() {
    }
}
