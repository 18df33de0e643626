package com.zj.zjsdkplug.internal.interstitial;

import android.content.Context;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 插屏代码位请求的基类；加载成功后 getAd() 给出展示用的 ZJInterstitialAd（{@link AdCallback}）
 */
public abstract class BaseAd implements AdRequest<ZJInterstitialAd> {

    public AdLoader.LoadCallback<ZJInterstitialAd> loadCallback;
    public AdLoader.LoadCallback<ZJInterstitialAd> callback;
    public final String posId;
    public final AdSlot2 adSlot;
    public final AdConfig adConfig;
    public final boolean isExpressMode;
    public final Context context;

    public BaseAd(AdLoader.LoadCallback<ZJInterstitialAd> callback, String posId, AdSlot2 adSlot, AdConfig adConfig,
                  boolean isExpressMode) {
        this.loadCallback = this.callback = callback;
        this.posId = posId;
        this.adSlot = adSlot;
        this.adConfig = adConfig;
        this.isExpressMode = isExpressMode;
        this.context = AppContext.getInstance().getContext();
    }

    @Override
    public AdSlot2 getSlot() {
        return adSlot;
    }

    /**
     * 展示用的插屏广告：把展示、点击、关闭、完成、展示失败转给宿主的 InteractionListener，并上报代码位事件
     * （2+3 展示，4 错误，5 完成）
     */
    public abstract static class AdCallback extends ZJInterstitialAd {

        public final AdSlot2 slot;

        public AdCallback(BaseAd owner) {
            this.slot = owner.adSlot;
        }

        public boolean isDownloadConfirmEnabled() {
            return slot.extras.isDownloadConfirm();
        }

        public void onAdShow() {
            AdReporter.report(slot, 2);
            AdReporter.report(slot, 3);
            if (interactionListener != null) interactionListener.onInterstitialAdShow();
        }

        public void onAdClick() {
            if (interactionListener != null) interactionListener.onInterstitialAdClick();
        }

        public void onAdClose() {
            if (interactionListener != null) interactionListener.onInterstitialAdClose();
        }

        /**
         * 广告看完：激励类在获得奖励时，其余在关闭时
         */
        public void onAdComplete() {
            AdReporter.report(slot, 5);
            if (interactionListener != null) interactionListener.onInterstitialAdComplete();
        }

        public void onAdShowError(int code, String msg) {
            if (interactionListener != null) interactionListener.onInterstitialAdShowError(code, msg);
        }

        public void reportShowError(int code, String msg) {
            AdReporter.report(slot, 4, code, msg);
        }
    }
}
