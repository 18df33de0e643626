// Stand-in for the GDT (Tencent) ad SDK (not served): a banner, itself the ad view of com.zj.stub.StubAds (exposure
// once on screen, click, close child); loadAD() behaves as StubAds describes; bid calls recorded in bidResult.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    public final String posId;
    public final UnifiedBannerADListener listener;
    public String bidResult;

    public UnifiedBannerView(Activity activity, String posId, final UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        StubAds.adView(this, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    public void loadAD() {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public int getECPM() {
        return StubAds.price(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {
        bidResult = StubAds.bid(true, info.get("expectCostPrice"), info.get("highestLossPrice"));
    }

    public void sendLossNotification(Map<String, Object> info) {
        bidResult = StubAds.bid(false, info.get("winPrice"), info.get("lossReason"), info.get("adnId"));
    }

    public void destroy() {
    }
}
