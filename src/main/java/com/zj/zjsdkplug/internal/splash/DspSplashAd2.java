/*
 * Loads a splash ad through the Dsp load manager and offers it as a ZJSplashAd that can take part
 * in bidding. DspSplashAd2 builds a DspSplashAdRequest from the slot parameters and listens for
 * the result itself. It keeps the loaded ad in dspAd and answers price queries and bid results
 * from it. getAd creates a DspSplashShower that takes dspAd from the loader and draws the ad into
 * the given container. The shower passes the SDK interaction events to the inherited show, click,
 * close and error hooks.
 */
package com.zj.zjsdkplug.internal.splash;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspSplashAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader.LoadCallback;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

public class DspSplashAd2 extends BaseSplashAd implements AdLoader2<ZJSplashAd>, DspLoadManager.SplashAdListener {
    public static final String logTag = "--117"; // 日志tag，表示错误ID
    public DspSplashAd dspAd;
    public DspSplashAd2(LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
    }

    @Override
    public ZJSplashAd getAd() {
        return new DspSplashShower(this);
    }

    /**
     * Returns the SDK's eCPM for the held ad. It returns -2 when no ad is held or the SDK call
     * throws.
     */
    @Override
    public int getPrice() {
        try {
            if (dspAd != null) {
                return dspAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger.error(logTag, "", e);
        }
        return -2;
    }

    @Override
    public void sendBidResult(boolean isBidSuccess, int price, int secondPrice, int lossReason, int adnId) {
        try {
            // Bid results that arrive before a load, or after a shower has taken the ad, are
            // ignored.
            if (dspAd == null) {
                return;
            }
            // On a win the SDK gets the second price. On a loss it gets the caller's price and the
            // loss reason, translated by AdPlatformMapper.getBidType.
            if (isBidSuccess) {
                dspAd.biddingSuccess(secondPrice);
            } else {
                dspAd.biddingFail(price, AdPlatformMapper.getBidType(lossReason));
            }
        } catch (Throwable e) {
            Logger.warn(logTag, "biddingFail error", e);
        }
    }

    @Override
    public boolean isValid() {
        return dspAd != null;
    }

    @Override
    public void loadAd() {
        if (super.callback != null) {
            try {
                DspLoadManager loadManager = Dsp.getLoadManager();
                // If there is no load manager, the loader reports 992006 and does not load.
                if (loadManager != null) {
                    DspSplashAdRequest request = new DspSplashAdRequest(slot.posId);
                    request.setFetchTimeOut(3);
                    // The request gets app_id only when init_switch is 1 and the id is not empty.
                    // Otherwise it carries just the position id.
                    if (slot.params.getInt("init_switch") == 1) {
                        String appId = slot.params.getString("app_id");
                        if (StringUtils.isNotEmpty(appId)) {
                            request.setAppId(appId);
                        }
                    }
                    // The optional feature settings sit in their own try blocks. If one fails,
                    // only those settings are skipped and the load still goes ahead.
                    try {
                        // shake_power defaults to 15. A value of 0 turns shaking off; any other
                        // value turns it on and also sets the required force. falling defaults to
                        // 1, which keeps the falling view; only 0 turns it off.
                        int shake_power = slot.params.optInt("shake_power", 15);
                        request.isShakeable(shake_power != 0);
                        request.setShakeRequireForce(shake_power);
                        request.isDisableFallingView(slot.params.optInt("falling", 1) == 0);
                        request.isEnableSlideView(slot.params.optInt("enable_slide", 0) == 0);//是否允许滑动(滑动跳转又名滑动开屏)
                    } catch (Throwable ignored) {
                    }
                    // Download confirmation is turned on only when download_confirm is 1; if the
                    // key is missing it stays off.
                    try {
                        //开启下载二次确认弹窗
                        request.isDownloadConfirm(slot.params.optInt("download_confirm", 0) == 1);
                    } catch (Throwable ignored) {
                    }

                    // This object is the listener, so the result comes back through onLoadError or
                    // onSplashAdLoad.
                    loadManager.loadSplashAd(request, this);
                } else {
                    if (super.callback != null) {
                        super.callback.onError(this, 992006, "渠道初始化未完成");
                    }
                }
            } catch (Throwable e) {
                Logger.error(logTag, "loadSplashAd error", e);
                super.callback.onError(this, 992002, logTag + '_' + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        // Only the first error is passed on. It is also sent to AdReporter, and then the callback
        // is nulled.
        if (super.callback != null) {
            super.callback.onError(this, code, msg);
            AdReporter.report(this.slot, 4, code, msg);
            super.callback = null;
        }
    }

    @Override
    public void onSplashAdLoad(@NonNull DspSplashAd dspSplashAd) {
        // The ad is stored before onSuccess is called. So getPrice, sendBidResult and getAd, if
        // called from inside the callback, already see it.
        if (super.callback != null) {
            this.dspAd = dspSplashAd;
            super.callback.onSuccess(this);
        }
    }

    public static class DspSplashShower extends BaseSplashAdListener implements DspSplashAd.InteractionListener {
        public DspSplashAd dspAd;
        public DspSplashShower(DspSplashAd2 splashAd2) {
            super(splashAd2);
            // take over the loaded ad from the loader
            dspAd = splashAd2.dspAd;

            splashAd2.dspAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            try {
                dspAd.setInteractionListener(this);
                // The ad is drawn into the container using the container's context. A null
                // container throws here and is reported as 993002.
                dspAd.show(container.getContext(), container);
            } catch (Throwable e) {
                Logger.error(DspSplashAd2.logTag, "show error", e);
                onAdShowError(993002, DspSplashAd2.logTag + '_' + e.getClass().getSimpleName());
                clear();
            }
        }


        @Override
        public void onSplashAdClick() {
            onAdClick();
        }

        @Override
        public void onSplashAdShow() {
            onAdShow();
        }

        @Override
        public void onSplashAdShowError(int code, String msg) {
            reportShowError(code, msg);
            onAdShowError(code, msg);
        }

        /**
         * Dismissing and skipping both reach the caller as onAdClose.
         */
        @Override
        public void onSplashAdDismiss() {
            onAdClose();
        }

        @Override
        public void onSplashAdSkip() {
            onAdClose();
        }

        public final void clear() {
            dspAd = null;
        }
    }
}
