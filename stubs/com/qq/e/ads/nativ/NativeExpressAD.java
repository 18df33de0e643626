// Stand-in for the GDT (Tencent) ad SDK (not served): the feed template ad loader; a load behaves as
// com.zj.stub.StubAds describes and gives one NativeExpressADView.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.zj.stub.StubAds;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    public final Context context;
    public final ADSize size;
    public final String posId;
    public final NativeExpressADListener listener;
    public VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD(int count) {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, posId, listener)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }
}
