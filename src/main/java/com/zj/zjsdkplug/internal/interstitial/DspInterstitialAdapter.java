/*
 * Wraps a DSP interstitial ad so it can take part in the plugin's load, bidding and show flow.
 * loadAd builds a DspInterstitialAdRequest from the slot params and passes it to the DSP load
 * manager, with this object as the listener. onInterstitialAdLoad stores the returned ad and
 * reports success through loadCallback, while onLoadError reports the failure and drops the
 * callback. getPrice and sendBidResult read the stored ad, and getAd moves it into a new
 * InterstitialImpl, which shows it and forwards SDK events to the AdCallback hooks. The adapter no
 * longer holds the ad after getAd, so price and bid calls must come before it.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspInterstitialAdRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

public class DspInterstitialAdapter extends BaseAd implements AdLoader2<ZJInterstitialAd>, DspLoadManager.InterstitialAdListener {

    public static final String EMPTY = "";

    /**
     * Set on the request only when it is non-empty.
     */
    public final String userId;
    /**
     * Set by onInterstitialAdLoad and set back to null when getAd hands it to InterstitialImpl.
     * isValid, getPrice and sendBidResult all read it.
     */
    public DspInterstitialAd ad;

    public DspInterstitialAdapter(AdLoader.LoadCallback<ZJInterstitialAd> callback, String posId, String userId, AdSlot2 adSlot, AdConfig adConfig, boolean isExpressMode) {
        super(callback, posId, adSlot, adConfig, isExpressMode);
        this.userId = userId;
    }

    /**
     * 返回ecpm
     */
    @Override
    public int getPrice() {
        // Returns the SDK's eCPM, or -2 when no ad is held (before load or after getAd) or when
        // the call throws.
        try {
            if (ad!= null) {
                return ad.getEcpm();
            }
        } catch (Throwable e) {
            Logger.error("--318", "", e);
        }
        return -2;
    }

    /**
     * 向平台的sdk发送竞价结果通知
     *
     * @param isSuccess      竞价是否成功
     * @param winEcpm        竞价胜利时的出价
     * @param lossEcpm       竞价失败时胜利方的出价
     * @param adnType        竞胜方的类型
     * @param lossReason     竞价失败的原因
     */
    @Override
    public void sendBidResult(boolean isSuccess, int winEcpm, int lossEcpm, int lossReason, int adnType) {
        try {
            // With no ad held the result is dropped. On a win the SDK receives lossEcpm, and on a
            // loss it receives winEcpm plus the reason mapped by AdPlatformMapper.getBidType.
            // Exceptions are logged, not rethrown.
            if (ad != null) {
                if (isSuccess) {
                    ad.biddingSuccess(lossEcpm);
                } else {
                    ad.biddingFail(winEcpm, AdPlatformMapper.getBidType(lossReason));
                }
            }
        } catch (Throwable e) {
            Logger.warn("--318", "sendNotification error", e);
        }
    }

    /**
     * ad对象是否合法，只能返回true、false
     */
    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public ZJInterstitialAd getAd() {
        // Each call builds a wrapper that takes the ad away from this adapter, so a second call
        // gets a wrapper with no ad.
        return new InterstitialImpl(this);
    }

    @Override
    public void loadAd() {
        // Without a callback nothing is requested and nothing is reported.
        if (null != loadCallback) {
            DspLoadManager dspLoadManager;
            try {
                dspLoadManager = Dsp.getLoadManager();
                // If the SDK has no load manager yet, error 992006 is reported and no request is
                // sent.
                if (null == dspLoadManager) {
                    loadCallback.onError(this, 992006, "渠道初始化未完成");
                    return;
                }
                DspInterstitialAdRequest adRequest = new DspInterstitialAdRequest(adSlot.slotId);
                if (StringUtils.isNotEmpty(userId)) {
                    adRequest.setUserId(userId);
                }
                // 更改应用id
                if (adSlot.params.getInt("init_switch") == 1) {
                    String appId = adSlot.params.getString("app_id");
                    if (StringUtils.isNotEmpty(appId)) {
                        adRequest.setAppId(appId);
                    }
                }

                // 动态配置
                try {
                    // Missing keys fall back to defaults. shake_power 15 means shaking is on with
                    // force 15, and shake_power 0 turns shaking off. falling 1 keeps the falling
                    // view, and download_confirm 0 means no confirmation. A throw here is
                    // swallowed, so the request is still sent with whatever was set before it.
                    int force = adSlot.params.optInt("shake_power", 15);
                    adRequest.isShakeable(force != 0);
                    adRequest.setShakeRequireForce(force);
                    adRequest.isDisableFallingView(adSlot.params.optInt("falling", 1) == 0);
                    adRequest.isEnableSlideView(adSlot.params.optInt("enable_slide", 0) == 0);
                    adRequest.isDownloadConfirm(adSlot.params.optInt("download_confirm", 0) == 1);
                } catch (Throwable ignore1) {
                    // ignore
                }

                // The result arrives later through onInterstitialAdLoad or onLoadError on this
                // object.
                dspLoadManager.loadInterstitialAd(adRequest, this);
            } catch (Throwable e) {
                Logger.error("--318", "loadInterstitialAd error", e);
                // The message is "--318_" plus the exception's simple name, for example
                // "--318_NullPointerException".
                loadCallback.onError(this, 992002, "--318_" + e.getClass().getSimpleName());
            }
        }
    }

    //-------------- 加载回调 --------------//

    @Override
    public void onInterstitialAdLoad(@NonNull DspInterstitialAd dspInterstitialAd) {
        // The ad is kept only while the callback is still set. Once onLoadError has cleared it, a
        // late load is ignored.
        if (loadCallback != null) {
            ad = dspInterstitialAd;
            loadCallback.onSuccess(this);
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        // Forwards the error, reports it to AdReporter for this slot, then clears the callback so
        // any later load or error callback does nothing.
        if (loadCallback != null) {
            loadCallback.onError(this, code, msg);
            AdReporter.report(adSlot, 4, code, msg);
            loadCallback = null;
        }
    }

    /**
     * Holds the ad taken from the adapter and maps SDK interaction events onto the AdCallback
     * hooks.
     */
    public static class InterstitialImpl extends AdCallback implements DspInterstitialAd.InteractionListener {

        public DspInterstitialAd ad;
        /**
         * Copied from adConfig when the wrapper is built and applied only when show runs.
         */
        public final boolean isVolumeOn;

        public InterstitialImpl(DspInterstitialAdapter adapter) {
            super(adapter);
            this.ad = adapter.ad;
            this.isVolumeOn = adapter.adConfig.volumeOn;
            // The wrapper becomes the only holder of the ad, so the adapter's isValid turns false.
            adapter.ad = null;
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // Volume and listener are set before showInterstitialAd so that the first show
                // events reach this object.
                ad.setVolumeOn(isVolumeOn);
                ad.setInteractionListener(this);
                ad.showInterstitialAd(activity);
            } catch (Throwable e) {
                Logger.error("--318", "showInterstitialAd error", e);
                // A throw while showing is reported as 993002 with "--318_" plus the exception
                // name. The ad is then dropped, so isValid returns false.
                onAdShowError(993002, "--318_" + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            ad = null;
        }

        //-------------- 广告判断 --------------//

        @Override
        public boolean isValid() {
            return ad != null;
        }

        //-------------- 广告交互回调 --------------//

        @Override
        public void onInterstitialAdClick() {
            onAdClick();
        }

        @Override
        public void onInterstitialAdError(int code, String message) {
            // SDK show errors go to reportShowError and are also forwarded to onAdShowError.
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        @Override
        public void onInterstitialAdShow() {
            onAdShow();
        }

        @Override
        public void onInterstitialAdClose() {
            // Closing counts as completion, so onAdComplete fires before onAdClose.
            onAdComplete();
            onAdClose();
        }
    }
}
