// Stand-in for the GDT (Tencent) ad SDK (not served): a unified interstitial behaving as com.zj.stub.StubAds describes.
// Full screen: showFullScreenAD starts nothing and reports exposure; a click or close is the listener's (public field).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Map;

public class UnifiedInterstitialAD {
    public final Activity activity;
    public final String posId;
    public final UnifiedInterstitialADListener listener;
    public boolean loaded;
    public String bidResult;
    public VideoOption videoOption;
    public int maxVideoDuration;
    public DownloadConfirmListener downloadConfirmListener;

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

    /** 1: an image ad (2 would be video). */
    public int getAdPatternType() {
        return 1;
    }

    public void showFullScreenAD(Activity activity) {
        listener.onADOpened();
        listener.onADExposure();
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
