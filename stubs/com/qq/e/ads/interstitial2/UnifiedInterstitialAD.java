// Stand-in for the GDT (Tencent) ad SDK (not served): a unified interstitial behaving as com.zj.stub.StubAds describes.
// Full screen: showFullScreenAD (and the half-screen show) start nothing and report exposure, then (posted) the reward
// when a reward listener is set; click() and close() stand for the user's taps.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.Map;

public class UnifiedInterstitialAD implements StubAds.FullScreen {
    public final Activity activity;
    public final String posId;
    public final UnifiedInterstitialADListener listener;
    public boolean loaded;
    public String bidResult;
    public VideoOption videoOption;
    public int maxVideoDuration;
    public DownloadConfirmListener downloadConfirmListener;
    public ADRewardListener rewardListener;
    public UnifiedInterstitialMediaListener mediaListener;
    public ServerSideVerificationOptions verificationOptions;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadAD() {
        loadFullScreenAD();
    }

    public void loadFullScreenAD() {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADReceive();
                listener.onRenderSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public int getECPM() {
        return StubAds.price(posId);
    }

    /** 2: a video ad. */
    public int getAdPatternType() {
        return 2;
    }

    public void showFullScreenAD(Activity activity) {
        StubAds.fullScreen = this;
        listener.onADOpened();
        listener.onADExposure();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.onReward(Collections.<String, Object>emptyMap());
                if (mediaListener != null) mediaListener.onVideoComplete();
            }
        });
    }

    public void click() {
        listener.onADClicked();
    }

    public void close() {
        listener.onADClosed();
    }

    public void show(Activity activity) {
        showFullScreenAD(activity);
    }

    public void setRewardListener(ADRewardListener listener) {
        rewardListener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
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
}
