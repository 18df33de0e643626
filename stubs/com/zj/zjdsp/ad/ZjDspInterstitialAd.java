// Stand-in for the ZJ DSP ad SDK (not served): an interstitial ad. loadAd() succeeds or fails as com.zj.stub.StubAds
// describes; showAd(Activity) adds no view: it reports the exposure; click() and close() stand for the user's taps.
// Bid calls recorded in bidResult.
package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.stub.StubAds;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspInterstitialAd implements StubAds.FullScreen {
    public final Activity activity;
    public final String posId;
    public final ZjDspInterstitialAdListener listener;
    public String appId, bidResult;
    public int shakeRequireForce;
    public boolean loaded, shakeable, disableFallingView, enableSlideView, downloadConfirm;

    public ZjDspInterstitialAd(Activity activity, String posId, ZjDspInterstitialAdListener listener) {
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
                listener.onInterstitialAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdError(new ZjDspAdError(StubAds.NO_AD, StubAds.NO_AD_MSG));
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

    public void showAd(Activity activity) {
        StubAds.fullScreen = this;
        listener.onInterstitialAdShow();
    }

    public void click() {
        listener.onInterstitialAdClicked();
    }

    public void close() {
        listener.onInterstitialAdClosed();
    }
}
