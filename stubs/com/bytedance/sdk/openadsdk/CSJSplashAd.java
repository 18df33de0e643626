// Stand-in for the CSJ (Pangle China) ad SDK (not served): a loaded splash ad; showSplashView adds the StubAds view and fires the show callback.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.zj.stub.StubAds;

public class CSJSplashAd {
    public final String codeId;
    public SplashAdListener listener;

    public CSJSplashAd(String codeId) {
        this.codeId = codeId;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClick(CSJSplashAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(CSJSplashAd.this, 1);
            }
        }));
        listener.onSplashAdShow(this);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
