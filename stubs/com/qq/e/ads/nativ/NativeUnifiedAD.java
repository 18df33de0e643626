// Stand-in for the GDT (Tencent) ad SDK (not served): native (self-rendered) ad loads behaving as
// com.zj.stub.StubAds describes; an ad is an image ad (NativeUnifiedADData).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Collections;

public class NativeUnifiedAD {
    public final String posId;
    public final NativeADUnifiedListener listener;
    public int maxVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void loadData(int count) {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }
}
