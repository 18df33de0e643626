// Stand-in for the ZJ DSP ad SDK (not served): its splash ad, with the shape of the SDK's other ads
// (ctor(Activity, posId, listener), option setters, loadAd, getEcpm, setBidEcpm, reportAdExposureFailed) and
// showAd(ViewGroup). Loads and shows as com.zj.stub.StubAds describes; bid calls recorded in bidResult.
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.stub.StubAds;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspSplashAd {
    public final Activity activity;
    public final String posId;
    public final ZjDspSplashAdListener listener;
    public String appId, bidResult;
    public int shakeRequireForce;
    public boolean loaded, shakeable, disableFallingView, enableSlideView, downloadConfirm;

    public ZjDspSplashAd(Activity activity, String posId, ZjDspSplashAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void isShakeable(boolean shakeable) {
        this.shakeable = shakeable;
    }

    public void setShakeRequireForce(int force) {
        shakeRequireForce = force;
    }

    public void isDisableFallingView(boolean disable) {
        disableFallingView = disable;
    }

    public void isEnableSlideView(boolean enable) {
        enableSlideView = enable;
    }

    public void isDownloadConfirm(boolean confirm) {
        downloadConfirm = confirm;
    }

    public void loadAd() {
        StubAds.load(posId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onSplashAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdError(new ZjDspAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
            }
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public int getEcpm() {
        return StubAds.price(posId);
    }

    public void setBidEcpm(int ecpm, int highestLossEcpm) {
        bidResult = StubAds.bid(true, ecpm, highestLossEcpm);
    }

    public void reportAdExposureFailed(int failureCode, AdExposureFailedReason reason) {
        bidResult = reason == null ? StubAds.bid(false, 0, failureCode)
                : StubAds.bid(false, reason.winEcpm, failureCode, reason.adnName);
    }

    public void showAd(ViewGroup container) {
        container.addView(StubAds.adView(container.getContext(), new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClosed();
            }
        }));
        listener.onSplashAdShow();
    }
}
