package com.zj.zjsdkplug.internal.rewarded;

import android.content.Context;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdRequest;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 激励代码位请求的基类；加载成功后 getAd() 给出展示用的 ZJRewardedAd（{@link AdEventListener}）
 */
public abstract class BaseRewardAd implements AdRequest<ZJRewardedAd> {

    public AdLoader.LoadCallback<ZJRewardedAd> loadCallback;
    public AdLoader.LoadCallback<ZJRewardedAd> callback;
    public AdLoader.LoadCallback<ZJRewardedAd> listener;
    public final String posId;
    public final String cacheKey;
    public final AdSlot2 adSlot;
    public final AdSlot2 slot;
    public final AdSlot2 adConfig;
    public final AdParams adParams;
    public final AdParams params;
    public final Context context;

    public BaseRewardAd(AdLoader.LoadCallback<ZJRewardedAd> callback, String posId, AdSlot2 adSlot, AdParams adParams) {
        this.loadCallback = this.callback = this.listener = callback;
        this.posId = this.cacheKey = posId;
        this.adSlot = this.slot = this.adConfig = adSlot;
        this.adParams = this.params = adParams.resolve();
        this.context = AppContext.getInstance().getContext();
    }

    @Override
    public AdSlot2 getSlot() {
        return adSlot;
    }

    /**
     * 展示用的激励广告：把展示、点击、奖励、视频播完、关闭、展示失败转给宿主的 InteractionListener，并上报代码位事件
     * （2+3 展示，4 错误，5 得到奖励）
     */
    public abstract static class AdEventListener extends ZJRewardedAd {

        public final AdSlot2 adSlot;
        public final AdParams adParams;
        public final AdParams showParams;

        public AdEventListener(BaseRewardAd owner) {
            this.adSlot = owner.adSlot;
            this.adParams = this.showParams = owner.adParams;
        }

        public boolean isDownloadConfirmEnabled() {
            return adSlot.extras.isDownloadConfirm();
        }

        public void onAdShow() {
            AdReporter.report(adSlot, 2);
            AdReporter.report(adSlot, 3);
            if (interactionListener != null) interactionListener.onRewardedAdShow();
        }

        public void onAdClick() {
            if (interactionListener != null) interactionListener.onRewardedAdClick();
        }

        public void onReward() {
            AdReporter.report(adSlot, 5);
            if (interactionListener != null) interactionListener.onRewardedAdReward();
        }

        public void dispatchVideoComplete() {
            if (interactionListener != null) interactionListener.onRewardedAdVideoComplete();
        }

        public void onAdClose() {
            if (interactionListener != null) interactionListener.onRewardedAdClose();
        }

        public void onAdShowError(int code, String msg) {
            if (interactionListener != null) interactionListener.onRewardedAdShowError(code, msg);
        }

        public void reportShowError(int code, String msg) {
            AdReporter.report(adSlot, 4, code, msg);
        }
    }
}
