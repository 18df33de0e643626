// Stand-in for the ZJ DSP ad SDK (not served): a loaded feed full-screen video ad; render() answers with the
// com.zj.stub.StubAds ad view (exposure once on screen, click; the close child does nothing).
package com.zj.zjdsp.ad;

import android.content.Context;
import android.view.View;

import com.zj.stub.StubAds;

public class ZjDspFeedFullVideoAd {
    public final View view;
    public ZjDspFeedFullVideoAdListener listener;

    ZjDspFeedFullVideoAd(Context context) {
        view = StubAds.adView(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(view, 0);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void setAdListener(ZjDspFeedFullVideoAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, 0, 0);
            }
        });
    }
}
