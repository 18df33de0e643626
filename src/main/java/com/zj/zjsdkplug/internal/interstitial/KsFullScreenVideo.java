/*
 * Loads a Kuaishou full-screen video ad, takes part in price bidding, and hands the ad out as a
 * ZJInterstitialAd. loadAd checks the callback and the SDK load manager and turns the slot id into
 * a number before it asks for the ad. onFullScreenVideoAdLoad keeps the first non-null ad, or
 * onError ends the load, and both clear the callback. getPrice and sendBidResult work on the
 * loaded ad and must run before getAd, because getAd moves the ad into a
 * KsFullScreenVideoAdWrapper. The wrapper plays the video with the configured sound setting and
 * turns Kuaishou playback events into the AdCallback show, click, close and error calls.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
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
 * 全屏广告
 */
public class KsFullScreenVideo extends BaseAd implements AdLoader2<ZJInterstitialAd>, KsLoadManager.FullScreenVideoAdListener {
    public static final String TAG = "--304";
    /**
     * Filled by onFullScreenVideoAdLoad and emptied by the wrapper constructor; the bidding
     * methods read it, so they only work before getAd.
     */
    public KsFullScreenVideoAd ksFullScreenAd;

    public KsFullScreenVideo(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 slot, AdConfig config, boolean isExpressMode) {
        super(callback, posId, slot, config, isExpressMode);
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new KsFullScreenVideo.KsFullScreenVideoAdWrapper(this);
    }

    @Override
    public int getPrice() {
        // Returns 0 when no ad is loaded or getECPM throws, rather than passing the failure on.
        int ecpm = 0;
        try {
            if (ksFullScreenAd != null) {
                ecpm = ksFullScreenAd.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "", e);
        }
        return ecpm;
    }

    @Override
    public void sendBidResult(boolean isBidWinner, int price, int secondPrice, int lossReason, int adnId) {
        // The winner is told the price it won at, and a loser reports a failed exposure instead.
        if (isBidWinner) {
            try {
                // If the two-argument setBidEcpm throws, for example NoSuchMethodError, the catch
                // looks up a one-argument setBidEcpm(int) by reflection and passes only price;
                // failures there are ignored.
                ksFullScreenAd.setBidEcpm(price, secondPrice);
            } catch (Throwable e) {
                try {
                    Method m = ksFullScreenAd.getClass().getDeclaredMethod("setBidEcpm", int.class);
                    m.invoke(ksFullScreenAd, price);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                if (ksFullScreenAd != null) {
                    // The loss reason, rival network id and price are mapped to Kuaishou's code
                    // and reason pair before reporting.
                    final Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    ksFullScreenAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable e) {
                Logger.warn(TAG, "", e);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Besides being loaded, the ad must also report isAdEnable, so an ad the SDK has expired
        // counts as invalid.
        return ksFullScreenAd != null && ksFullScreenAd.isAdEnable(); // 返回物料是否可用，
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
            // The SDK needs a numeric position id, e.g. "12345" parses to 12345L, while "abc"
            // fails with 992007 before any request.
            posId = Long.parseLong(adSlot.posId);
        } catch (NumberFormatException e) {
            callback.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(posId)
                    .screenOrientation(1) // 横竖屏
                    .build(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadFullScreenVideoAd error", e);
            // The error message is the tag plus the exception's simple class name, e.g.
            // "--304_RuntimeException".
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(this, errorCode, errorMsg);
            AdReporter.report(adSlot, 4, errorCode, errorMsg);
        }
        callback = null;
    }

    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        if (callback == null) return;
        boolean getAd = false;
        // Takes the first non-null ad: for [null, adB] it keeps adB, while a null list, an empty
        // list or an all-null list falls through to 992008.
        if (list != null && list.size() > 0) {
            for (KsFullScreenVideoAd ad : list) {
                if (ad != null) {
                    ksFullScreenAd = ad;
                    callback.onSuccess(this);
                    getAd = true;
                    break;
                }
            }
        }

        if (!getAd) {
            callback.onError(this, 992008, "渠道返回为空");
        }
        // Clearing the callback ensures no later SDK callback reports a second outcome.
        callback = null;

    }

    /**
     * Owns the ad after getAd and maps the full-screen video listener events onto the AdCallback
     * events.
     */
    public static class KsFullScreenVideoAdWrapper extends AdCallback implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public KsFullScreenVideoAd ksFullScreenAd;
        public final boolean soundEnabled;

        public KsFullScreenVideoAdWrapper(KsFullScreenVideo ad) {
            super(ad);
            this.ksFullScreenAd = ad.ksFullScreenAd;
            // Sound is read from the config once, when the wrapper is created, and applied at show
            // time.
            this.soundEnabled = ad.adConfig.soundEnabled;
            ad.ksFullScreenAd = null;
        }

        @Override
        public boolean isValid() {
            return ksFullScreenAd != null && ksFullScreenAd.isAdEnable();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The listener is set before showing so playback events arrive here.
                ksFullScreenAd.setFullScreenVideoAdInteractionListener(this);
                ksFullScreenAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnabled) // 声音
                        .build());
            } catch (Throwable e) {
                Logger.error(TAG, "showFullScreenVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Nulled even when showing threw, so isValid turns false and a second show has no ad.
            ksFullScreenAd = null;
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onPageDismiss() {
            // Dismissing the page counts as completion first and then as a close.
            onAdComplete();
            onAdClose();
        }

        @Override
        public void onVideoPlayStart() {
            // The start of video playback is what counts as the ad being shown.
            onAdShow();
        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            reportShowError(code, Integer.toString(extra));
            // Code and extra go into both the report and the message, e.g. code 3 and extra 7 give
            // "onVideoPlayError:3|7".
            onAdShowError(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onSkippedVideo() {
        }

    }

}
