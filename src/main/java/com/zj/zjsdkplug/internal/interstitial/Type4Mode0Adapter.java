package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.HashMap;

/**
 * 百度模板插屏（ExpressInterstitialAd，interstitial_type 0）；代码位参数 dialog_frame=1 时以弹窗样式展示
 */
public class Type4Mode0Adapter extends BaseAd implements AdLoader2<ZJInterstitialAd>, ExpressInterstitialListener {

    public static final String TAG = "--308";

    public ExpressInterstitialAd ad;
    public BaiduExpressShow showAd;

    public Type4Mode0Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
    }

    /**
     * 是否以弹窗样式（非全屏）展示
     */
    public boolean isDialogFrame() {
        return adSlot.appSettings.isDialogFrame();
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new BaiduExpressShow(this);
    }

    @Override
    public boolean isValid() {
        return ad != null && ad.isReady();
    }

    @Override
    public int getPrice() {
        try {
            if (ad != null) {
                return Integer.parseInt(ad.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (win) {
                ad.biddingSuccess(String.valueOf(secondPrice));
            } else {
                Pair<Integer, HashMap<String, Object>> info = AdPlatformMapper.buildBiddingFailInfo(lossReason, adnId, price);
                if (info.second != null) {
                    ad.biddingFail(String.valueOf(info.first), info.second);
                } else {
                    ad.biddingFail(String.valueOf(info.first));
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "biddingSuccess error", e);
        }
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        if (context == null) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            ad = new ExpressInterstitialAd(context, adSlot.placementId);
            final String appId = adSlot.appSettings.getString("app_id");
            if (StringUtils.isNotEmpty(appId)) {
                ad.setAppSid(appId);
            }
            if (isDialogFrame()) {
                try {
                    ad.setDialogFrame(true);
                } catch (Throwable ignored) {
                }
            }
            ad.setLoadListener(this);
            ad.load();
        } catch (Throwable e) {
            Logger.error(TAG, "load error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onADLoaded() {
    }

    @Override
    public void onAdCacheSuccess() {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onAdCacheFailed() {
        onAdFailed(12306, "onAdCacheFailed");
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (loadCallback != null) {
            loadCallback.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
        }
        loadCallback = null;
    }

    @Override
    public void onNoAd(int code, String message) {
        onAdFailed(code, message);
    }

    @Override
    public void onADExposed() {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onADExposureFailed() {
        if (showAd != null) {
            showAd.reportShowError(12306, "onADExposureFailed");
            showAd.onAdShowError(993006, "onADExposureFailed");
        }
        showAd = null;
    }

    @Override
    public void onAdClick() {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onAdClose() {
        if (showAd != null) {
            showAd.onAdComplete();
            showAd.onAdClose();
        }
        showAd = null;
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    public static class BaiduExpressShow extends BaseAd.AdCallback {
        public ExpressInterstitialAd ad;

        public BaiduExpressShow(Type4Mode0Adapter owner) {
            super(owner);
            ad = owner.ad;
            owner.ad = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return ad != null && ad.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                ad.show();
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            ad = null;
        }
    }
}
