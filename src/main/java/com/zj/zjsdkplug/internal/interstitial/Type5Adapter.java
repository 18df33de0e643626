package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * MBridge 新插屏（MBNewInterstitialHandler，interstitial_type 0/1）
 */
public class Type5Adapter extends BaseAd implements NewInterstitialListener {

    public static final String TAG = "--312";

    public MBNewInterstitialHandler handler;
    public MBridgeInterstitialShow showAd;

    public Type5Adapter(LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
    }

    @Override
    public ZJInterstitialAd getAd() {
        return new MBridgeInterstitialShow(this);
    }

    @Override
    public boolean isValid() {
        return handler != null && handler.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            handler = new MBNewInterstitialHandler(context, adSlot.params.getString("placement_id"), adSlot.unitId);
            handler.setInterstitialVideoListener(this);
            handler.load();
        } catch (Throwable e) {
            Logger.error(TAG, "load error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String msg) {
        if (loadCallback != null) {
            loadCallback.onError(this, 12306, msg);
            AdReporter.report(adSlot, 4, 12306, msg);
        }
        loadCallback = null;
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onShowFail(MBridgeIds ids, String msg) {
        if (showAd != null) {
            showAd.reportShowError(12306, msg);
            showAd.onAdShowError(993006, msg);
        }
        showAd = null;
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo info) {
        if (showAd != null) {
            showAd.onAdComplete();
            showAd.onAdClose();
        }
        showAd = null;
    }

    public static class MBridgeInterstitialShow extends BaseAd.AdCallback {
        public MBNewInterstitialHandler handler;

        public MBridgeInterstitialShow(Type5Adapter owner) {
            super(owner);
            handler = owner.handler;
            owner.handler = null;
            owner.showAd = this;
        }

        @Override
        public boolean isValid() {
            return handler != null && handler.isReady();
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                handler.show();
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            handler = null;
        }
    }
}
