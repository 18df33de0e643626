package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * PAG 插屏（PAGInterstitialAd，interstitial_type 0/1）
 */
public class Type20Adapter extends BaseAd implements PAGInterstitialAdLoadListener {

    public static final String TAG = "--325";

    public PAGInterstitialAd interstitialAd;

    public Type20Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new PagInterstitialShow(this);
    }

    @Override
    public boolean isValid() {
        return interstitialAd != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        try {
            PAGInterstitialAd.loadAd(adSlot.codeId, new PAGInterstitialRequest(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "PAGInterstitialAd.loadAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(this, code, message);
            AdReporter.report(adSlot, 4, code, message);
        }
        callback = null;
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd ad) {
        if (callback != null) {
            if (ad != null) {
                interstitialAd = ad;
                callback.onSuccess(this);
            } else {
                callback.onError(this, 992008, "渠道返回为空");
            }
        }
        callback = null;
    }

    public static class PagInterstitialShow extends BaseAd.AdCallback implements PAGInterstitialAdInteractionListener {
        public PAGInterstitialAd interstitialAd;

        public PagInterstitialShow(Type20Adapter owner) {
            super(owner);
            interstitialAd = owner.interstitialAd;
            owner.interstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                interstitialAd.setAdInteractionListener(this);
                interstitialAd.show(activity);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            interstitialAd = null;
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
            onAdComplete();
            onAdClose();
        }
    }
}
