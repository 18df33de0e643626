// Stand-in for the GDT (Tencent) ad SDK (not served): a splash ad behaving as com.zj.stub.StubAds describes.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Map;

public class SplashAD {
    public final Activity activity;
    public final String posId;
    public final SplashADListener listener;
    public boolean loaded, fullScreen;
    public String bidResult;
    public DownloadConfirmListener downloadConfirmListener;
    public ADRewardListener rewardListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADLoaded(System.currentTimeMillis() + 1800000);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public void fetchFullScreenAdOnly() {
        fullScreen = true;
        fetchAdOnly();
    }

    public boolean isValid() {
        return loaded;
    }

    public int getECPM() {
        return StubAds.price(posId);
    }

    public void showAd(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }));
        listener.onADPresent();
        listener.onADExposure();
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void setRewardListener(ADRewardListener listener) {
        rewardListener = listener;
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
