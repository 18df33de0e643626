// Stand-in for the GDT (Tencent) ad SDK (not served): a reward video behaving as com.zj.stub.StubAds describes.
// Full screen: showAD starts nothing, reports show and exposure, then (posted) the reward and video completion;
// click() and close() stand for the user's taps.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.Map;

public class RewardVideoAD implements StubAds.FullScreen {
    public final String posId;
    public final RewardVideoADListener listener;
    public final boolean volumeOn;
    public boolean loaded, shown;
    public String bidResult;
    public DownloadConfirmListener downloadConfirmListener;
    public ServerSideVerificationOptions verificationOptions;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public boolean hasShown() {
        return shown;
    }

    public int getECPM() {
        return StubAds.price(posId);
    }

    /** 0: a video ad. */
    public int getRewardAdType() {
        return 0;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void sendWinNotification(int price) {
        bidResult = StubAds.bid(true, price);
    }

    public void sendWinNotification(Map<String, Object> map) {
        bidResult = StubAds.bid(true, map.get("expectCostPrice"), map.get("highestLossPrice"));
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        bidResult = StubAds.bid(false, price, reason, adnId);
    }

    public void showAD(Activity activity) {
        StubAds.fullScreen = this;
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onReward(Collections.<String, Object>emptyMap());
                listener.onVideoComplete();
            }
        });
    }

    public void click() {
        listener.onADClick();
    }

    public void close() {
        listener.onADClose();
    }
}
