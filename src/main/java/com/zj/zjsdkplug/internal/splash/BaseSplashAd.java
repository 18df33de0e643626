package com.zj.zjsdkplug.internal.splash;

import android.content.Context;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 开屏代码位请求的基类；加载成功后 getAd() 给出展示用的 ZJSplashAd
 */
public abstract class BaseSplashAd implements AdRequest<ZJSplashAd> {

    public AdLoader.LoadCallback<ZJSplashAd> loadCallback;
    public AdLoader.LoadCallback<ZJSplashAd> callback;
    public final String posId;
    public final AdSlot2 adSlot;
    public final AdSlot2 slot;
    public final Context context;

    public BaseSplashAd(AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        this.loadCallback = this.callback = callback;
        this.posId = posId;
        this.adSlot = this.slot = adSlot;
        this.context = AppContext.getInstance().getContext();
    }

    @Override
    public AdSlot2 getSlot() {
        return adSlot;
    }

    /**
     * 展示用的开屏广告：把展示、点击、关闭、展示失败转给宿主，并上报
     */
    public abstract static class BaseSplashAdListener extends ZJSplashAd {

        public final AdSlot2 slot;
        public ZJRewardListener rewardListener;

        public BaseSplashAdListener(BaseSplashAd owner) {
            this.slot = owner.adSlot;
        }

        public boolean isDownloadConfirmEnabled() {
            return slot.extras.isDownloadConfirm();
        }

        public void onAdShow() {
            AdReporter.report(slot, 2);
            AdReporter.report(slot, 3);
            if (interactionListener != null) interactionListener.onSplashAdShow();
        }

        public void onAdClick() {
            if (interactionListener != null) interactionListener.onSplashAdClick();
        }

        public void onAdClose() {
            if (interactionListener != null) interactionListener.onSplashAdClose();
        }

        public void onAdShowError(int code, String msg) {
            if (interactionListener != null) interactionListener.onSplashAdShowError(code, msg);
        }

        public void reportShowError(int code, String msg) {
            AdReporter.report(slot, 4, code, msg);
        }

        @Override
        public void setRewardListener(ZJRewardListener rewardListener) {
            this.rewardListener = rewardListener;
        }
    }
}
