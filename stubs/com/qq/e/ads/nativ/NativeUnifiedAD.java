// Stand-in for the GDT (Tencent) ad SDK (not served): the self-rendered (native) ad loader; loadData(n) gives n ads
// or fails as com.zj.stub.StubAds describes.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.ArrayList;
import java.util.List;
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

    public void loadData(final int count) {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeUnifiedADData(posId, i));
                }
                listener.onADLoaded(ads);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

}
