// Stand-in for the GDT (Tencent) ad SDK (not served): a feed template ad, itself the ad view of com.zj.stub.StubAds
// (exposure once on screen, click, close child); render() answers success; bid calls recorded in bidResult.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.zj.stub.StubAds;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public final String posId;
    public final NativeExpressAD.NativeExpressADListener listener;
    public String bidResult;

    NativeExpressADView(Context context, String posId, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        StubAds.adView(this, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(NativeExpressADView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(NativeExpressADView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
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
