// Stand-in for the Sigmob ad SDK (not served): a new interstitial (full or half screen as the placement says); load as
// com.zj.stub.StubAds describes, show is full-screen (shows nothing, reports exposure; click() and close() stand for the
// user's taps); getEcpm() is a String; win/loss info maps are recorded in bidResult.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;
import com.zj.stub.StubAds;

import java.util.HashMap;
import java.util.Map;

public class WindNewInterstitialAd implements StubAds.FullScreen {
    public final WindNewInterstitialAdRequest request;
    public WindNewInterstitialAdListener listener;
    public boolean loaded;
    public String bidResult;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onInterstitialAdLoadSuccess(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoadError(new WindAdError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public String getEcpm() {
        return String.valueOf(StubAds.price(request.placementId));
    }

    public void show(HashMap<String, String> options) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(request.placementId);
            }
        });
    }

    public void click() {
        listener.onInterstitialAdClicked(request.placementId);
    }

    public void close() {
        listener.onInterstitialAdClosed(request.placementId);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        bidResult = StubAds.bid(true, info.get("AUCTION_PRICE"), info.get("HIGHEST_LOSS_PRICE"));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        bidResult = StubAds.bid(false, info.get("AUCTION_PRICE"), info.get("LOSS_REASON"), info.get("AND_ID"));
    }
}
