package com.zj.zjsdkplug.internal.splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.WindSplashAD;
import com.sigmob.windad.splash.WindSplashADListener;
import com.sigmob.windad.splash.WindSplashAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob 开屏（splash_type 0）：WindSplashAD 先加载，再展示到容器
 */
public class SourceSixSplashAd extends BaseSplashAd implements AdLoader2<ZJSplashAd>, WindSplashADListener {
    public static final String TAG = "--106";

    public WindSplashAD splashAd;
    public SigmobSplashShower shower;

    public SourceSixSplashAd(AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
    }

    public WindSplashAdRequest buildRequest() {
        return new WindSplashAdRequest(adSlot.placementId, null, null);
    }

    @Override
    public ZJSplashAd getAd() {
        return shower = new SigmobSplashShower(this);
    }

    @Override
    public boolean isValid() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            splashAd = new WindSplashAD(buildRequest(), this);
            splashAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getPrice() {
        try {
            if (splashAd != null) {
                return Integer.parseInt(splashAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (splashAd != null) {
                if (win) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("AUCTION_PRICE", price);
                    info.put("HIGHEST_LOSS_PRICE", secondPrice);
                    splashAd.sendWinNotificationWithInfo(info);
                } else {
                    Map<String, Object> info = AdPlatformMapper.buildLossReason(lossReason, adnId);
                    info.put("AUCTION_PRICE", price);
                    splashAd.sendLossNotificationWithInfo(info);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendBidResult error", e);
        }
    }

    @Override
    public void onSplashAdLoadSuccess(String placementId) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onSplashAdLoadFail(WindAdError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
        loadCallback = null;
    }

    @Override
    public void onSplashAdShow(String placementId) {
        if (shower != null) {
            shower.onAdShow();
        }
    }

    @Override
    public void onSplashAdShowError(WindAdError error, String placementId) {
        if (shower != null) {
            shower.reportShowError(error.getErrorCode(), error.getMessage());
            shower.onAdShowError(error.getErrorCode(), error.getMessage());
            shower = null;
        }
    }

    @Override
    public void onSplashAdClick(String placementId) {
        if (shower != null) {
            shower.onAdClick();
        }
    }

    @Override
    public void onSplashAdClose(String placementId) {
        if (shower != null) {
            shower.onAdClose();
            shower = null;
        }
    }

    @Override
    public void onSplashAdSkip(String placementId) {
    }

    public static class SigmobSplashShower extends BaseSplashAdListener {
        public WindSplashAD splashAd;

        public SigmobSplashShower(SourceSixSplashAd owner) {
            super(owner);
            splashAd = owner.splashAd;
            owner.splashAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                splashAd = null;
                return;
            }
            try {
                if (splashAd.isReady()) {
                    splashAd.show(container);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                    splashAd = null;
                }
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                splashAd = null;
            }
        }
    }
}
