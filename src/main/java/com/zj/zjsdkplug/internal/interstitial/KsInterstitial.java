/*
 * Loads a Kuaishou interstitial ad, supports price bidding on it, and wraps it as a single-show
 * ZJInterstitialAd. loadAd rejects a cleared callback, a missing load manager or a non-numeric
 * slot id before it asks for the ad. onInterstitialAdLoad keeps the first non-null ad, or onError
 * ends the load, and both clear the callback so only one outcome is delivered. getPrice and
 * sendBidResult act on the loaded ad, so bidding has to finish before getAd moves the ad into a
 * KsInterstitialAdWrapper. The wrapper passes Kuaishou show, click, close and play-error events to
 * the AdCallback base.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 插屏广告
 */
public class KsInterstitial extends BaseAd implements AdLoader2<ZJInterstitialAd>, KsLoadManager.InterstitialAdListener {
    public static final String TAG = "--303";
    /**
     * Set by onInterstitialAdLoad and taken by the wrapper constructor; getPrice and sendBidResult
     * depend on it still being here.
     */
    public KsInterstitialAd ksAd;

    public KsInterstitial(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new KsInterstitialAdWrapper(this);
    }

    @Override
    public int getPrice() {
        // Returns 0 if nothing is loaded or getECPM throws, so the price query never throws to the
        // caller.
        int ecpm = 0;
        try {
            if (ksAd != null) {
                ecpm = ksAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "", e);
        }
        return ecpm;
    }

    @Override
    public void sendBidResult(boolean isBidWinner, int price, int secondPrice, int lossReason, int adnId) {
        // A winning bid passes price and secondPrice to the ad, and a losing bid reports why the
        // ad was not shown.
        if (isBidWinner) {
            try {
                // If this call throws, the fallback looks for a one-argument setBidEcpm(int)
                // declared on the ad's runtime class and sends only price; errors there are
                // swallowed.
                ksAd.setBidEcpm(price, secondPrice);
            } catch (Throwable e) {
                try {
                    Method m = ksAd.getClass().getDeclaredMethod("setBidEcpm", int.class);
                    m.invoke(ksAd, price);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                if (ksAd != null) {
                    // AdPlatformMapper turns lossReason, adnId and price into the code and reason
                    // object that reportAdExposureFailed expects.
                    final Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    ksAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable e) {
                Logger.warn(TAG, "", e);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Unlike the full-screen video ad, validity here is only whether an ad is held; the SDK's
        // isAdEnable is not checked.
        return ksAd != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) return;
        // 初始化
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            callback.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        long posId;
        try {
            // The slot id must parse as a long, e.g. "12345" becomes 12345L, and anything else
            // fails with 992007 without a request.
            posId = Long.parseLong(adSlot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            loadManager.loadInterstitialAd(new KsScene.Builder(posId)
                    .screenOrientation(1) // 横竖屏
                    .build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadInterstitialAd error", e);
            // The message joins the tag and the exception class name, e.g.
            // "--303_NullPointerException".
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Forwards and reports only the first error, then clears the callback so later callbacks
        // do nothing.
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
            AdReporter.report(adSlot, 4, errorCode, errorMsg);
        }
        callback = null;
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        if (callback == null) return;
        boolean getAd = false;
        // The first non-null ad wins, so [null, adB] keeps adB, while null, empty or all-null
        // lists end in 992008.
        if (list != null && list.size() > 0) {
            for (KsInterstitialAd ad : list) {
                if (ad != null) {
                    ksAd = ad;
                    callback.onSuccess(this);
                    getAd = true;
                    break;
                }
            }
        }

        if (!getAd) {
            callback.onError(this, 992008, "渠道返回为空");
        }
        // After success or failure the callback is cleared so only one outcome is delivered.
        callback = null;
    }

    @Override
    public void onRequestResult(int i) {
    }

    /**
     * Holds the ad after getAd and turns Kuaishou interstitial listener calls into AdCallback
     * events.
     */
    public static class KsInterstitialAdWrapper extends AdCallback implements KsInterstitialAd.AdInteractionListener {

        public KsInterstitialAd ksAd;
        public final boolean soundEnabled;

        public KsInterstitialAdWrapper(KsInterstitial ad) {
            super(ad);
            this.ksAd = ad.ksAd;
            // Sound is fixed from the config when the wrapper is created and applied when the ad
            // is shown.
            this.soundEnabled = ad.adConfig.soundEnabled;
            ad.ksAd = null;
        }

        @Override
        public boolean isValid() {
            return ksAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // Registering the listener before showing routes the SDK events to this wrapper.
                ksAd.setAdInteractionListener(this);
                ksAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnabled) // 声音
                        .build());
            } catch (Throwable e) {
                Logger.error(TAG, "showInterstitialAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Nulled after the attempt, even on exception, so isValid turns false and the ad is
            // shown at most once.
            ksAd = null;
        }

        @Override
        public void onAdShow() {
            // Unlike the full-screen video wrapper, the show is counted from the SDK's own
            // onAdShow, not from video start.
            super.onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onPageDismiss() {

        }

        @Override
        public void onSkippedAd() { // 跳过插屏广告
        }

        @Override
        public void onVideoPlayStart() {

        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            reportShowError(code, Integer.toString(extra));
            // Code and extra appear in both the report and the message, e.g. code 3 and extra 7
            // give "onVideoPlayError:3|7".
            onAdShowError(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onAdClosed() {
            // Completion is reported here, not in onPageDismiss, followed by the close.
            onAdComplete();
            onAdClose();
        }

    }

}
