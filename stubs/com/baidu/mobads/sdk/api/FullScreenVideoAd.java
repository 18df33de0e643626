// Stand-in for the Baidu ad SDK (not served): a full-screen video; load as com.zj.stub.StubAds describes (loaded, then
// the video downloaded); show is full-screen (shows nothing): exposure, then (posted) the play completion; click() and
// close() are the user's taps; bid calls are recorded in bidResult.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import com.zj.stub.StubAds;

import java.util.HashMap;

public class FullScreenVideoAd implements StubAds.FullScreen {
    public final String adPlaceId;
    public final FullScreenVideoAdListener listener;
    public final boolean useSurfaceView;
    public String appSid, bidResult;
    public boolean loaded;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        StubAds.load(adPlaceId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(StubAds.NO_AD_MSG);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price(adPlaceId));
    }

    public void show() {
        StubAds.shown = this;
        listener.onAdShow();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
            }
        });
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose(1f);
    }

    public void biddingSuccess(String secondPrice) {
        bidResult = StubAds.bid(true, secondPrice);
    }

    public void biddingFail(String reason) {
        bidResult = StubAds.bid(false, reason);
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        bidResult = StubAds.bid(false, reason, info.get("ecpm"), info.get("adn"));
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String message);

        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);
    }
}
