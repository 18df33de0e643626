// Stand-in for the Sigmob ad SDK (not served): a splash ad behaving as com.zj.stub.StubAds describes.
package com.sigmob.windad.splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.zj.stub.StubAds;

import java.util.Map;

public class WindSplashAD {
    public final WindSplashAdRequest request;
    public final WindSplashADListener listener;
    public boolean loaded;
    public String bidResult;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onSplashAdLoadSuccess(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoadFail(new WindAdError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public String getEcpm() {
        return String.valueOf(StubAds.price(request.placementId));
    }

    public void show(ViewGroup container) {
        final String id = request.placementId;
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClick(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(id);
            }
        }));
        listener.onSplashAdShow(id);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        bidResult = StubAds.bid(true, info.get("AUCTION_PRICE"), info.get("HIGHEST_LOSS_PRICE"));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        bidResult = StubAds.bid(false, info.get("AUCTION_PRICE"), info.get("LOSS_REASON"), info.get("AND_ID"));
    }
}
