// Stand-in for the MBridge (Mintegral) ad SDK (not served): the reward video handler; load behaves as
// com.zj.stub.StubAds describes (the unit id is the code id); show is full-screen (shows nothing, reports the show,
// then video completion; click() and close() stand for the user's taps, the close carrying the reward).
package com.mbridge.msdk.out;

import android.content.Context;

import com.zj.stub.StubAds;

public class MBRewardVideoHandler implements StubAds.FullScreen {
    public final MBridgeIds ids;
    public RewardVideoListener listener;
    public boolean loaded;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.load(ids.unitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onVideoLoadSuccess(ids);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoLoadFail(ids, StubAds.NO_AD_MSG);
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
        listener.onVideoAdClicked(ids);
    }

    public void close() {
        listener.onAdClose(ids, new RewardInfo(true));
    }
}
