// Stand-in for the Sigmob ad SDK (not served): a reward video; load as com.zj.stub.StubAds describes, show is full-screen
// (shows nothing, reports the play start, then the reward; click() and close() stand for the user's taps); getEcpm() is
// a String; win/loss info maps are recorded in bidResult.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.zj.stub.StubAds;

import java.util.HashMap;
import java.util.Map;

public class WindRewardVideoAd implements StubAds.FullScreen {
    public final WindRewardAdRequest request;
    public WindRewardVideoAdListener listener;
    public boolean loaded;
    public String bidResult;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardAdLoadSuccess(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdLoadError(new WindAdError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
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
                listener.onRewardAdPlayStart(request.placementId);
                listener.onRewardAdRewarded(new WindRewardInfo(true), request.placementId);
            }
        });
    }

    public void click() {
        listener.onRewardAdClicked(request.placementId);
    }

    public void close() {
        listener.onRewardAdClosed(request.placementId);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        bidResult = StubAds.bid(true, info.get("AUCTION_PRICE"), info.get("HIGHEST_LOSS_PRICE"));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        bidResult = StubAds.bid(false, info.get("AUCTION_PRICE"), info.get("LOSS_REASON"), info.get("AND_ID"));
    }
}
