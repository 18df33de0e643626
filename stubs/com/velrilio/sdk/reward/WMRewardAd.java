// Stand-in for the WindMill (ToBid) ad SDK (not served): a reward video; load as com.zj.stub.StubAds describes, show is
// full-screen (shows nothing, reports the play start, the reward and the play end; click() and close() stand for the
// user's taps); callbacks carry AdInfo.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.zj.stub.StubAds;

import java.util.HashMap;

public class WMRewardAd implements StubAds.FullScreen {
    public final Activity activity;
    public final WMRewardAdRequest request;
    public final AdInfo adInfo = new AdInfo();
    public WMRewardAdListener listener;
    public boolean loaded;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String id = request.placementId;
        StubAds.load(id, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onVideoAdLoadSuccess(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdLoadError(new WindMillError(StubAds.NO_AD, StubAds.NO_AD_MSG), id);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdPlayStart(adInfo);
                listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
                listener.onVideoAdPlayEnd(adInfo);
            }
        });
    }

    public void click() {
        listener.onVideoAdClicked(adInfo);
    }

    public void close() {
        listener.onVideoAdClosed(adInfo);
    }
}
