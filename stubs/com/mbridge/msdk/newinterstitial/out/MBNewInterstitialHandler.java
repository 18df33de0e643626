// Stand-in for the MBridge (Mintegral) ad SDK (not served): the new interstitial handler; load behaves as
// com.zj.stub.StubAds describes (the unit id is the code id); show is full-screen (shows nothing, reports the show,
// then video completion; click() and close() stand for the user's taps).
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.stub.StubAds;

public class MBNewInterstitialHandler implements StubAds.FullScreen {
    public final MBridgeIds ids;
    public NewInterstitialListener listener;
    public boolean loaded;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.load(ids.unitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onResourceLoadSuccess(ids);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onResourceLoadFail(ids, StubAds.NO_AD_MSG);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        StubAds.fullScreen = this;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(ids);
                listener.onVideoComplete(ids);
            }
        });
    }

    public void click() {
        listener.onAdClicked(ids);
    }

    public void close() {
        listener.onAdClose(ids, new RewardInfo(true));
    }
}
