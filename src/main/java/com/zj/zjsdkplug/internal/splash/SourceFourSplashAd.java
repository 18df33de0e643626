package com.zj.zjsdkplug.internal.splash;

import android.util.Pair;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.HashMap;

/**
 * 百度开屏广告
 */
public class SourceFourSplashAd extends BaseSplashAd implements AdLoader2<ZJSplashAd>, SplashInteractionListener {

    public static final String TAG = "--108";

    public SplashAd splashAd;
    public BaiduSplashShowAd showAd;

    public SourceFourSplashAd(AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
    }

    @Override
    public ZJSplashAd getAd() {
        return new BaiduSplashShowAd(this);
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public int getPrice() {
        try {
            if (splashAd != null) {
                return Integer.parseInt(splashAd.getECPMLevel());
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
                splashAd.biddingSuccess(String.valueOf(secondPrice));
            } else {
                Pair<Integer, HashMap<String, Object>> info = AdPlatformMapper.buildBiddingFailInfo(lossReason, adnId, price);
                if (info.second != null) {
                    splashAd.biddingFail(String.valueOf(info.first), info.second);
                } else {
                    splashAd.biddingFail(String.valueOf(info.first));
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
            splashAd = new SplashAd(context, adSlot.placementId, new RequestParameters.Builder().build(), this);
            if (StringUtils.isNotEmpty(adSlot.appId)) {
                splashAd.setAppSid(adSlot.appId);
            }
            splashAd.load();
        } catch (Throwable e) {
            Logger.error(TAG, "load error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onADLoaded() {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onAdFailed(String reason) {
        if (loadCallback != null) {
            loadCallback.onError(this, 12306, reason);
            AdReporter.report(adSlot, 4, 12306, reason);
            loadCallback = null;
        } else if (showAd != null) {
            showAd.reportShowError(12306, reason);
            showAd.onAdShowError(993006, reason);
            showAd = null;
        }
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdExposed() {
        if (showAd != null) showAd.onAdShow();
    }

    @Override
    public void onAdClick() {
        if (showAd != null) showAd.onAdClick();
    }

    @Override
    public void onAdDismissed() {
        if (showAd != null) showAd.onAdClose();
        showAd = null;
    }

    @Override
    public void onAdCacheSuccess() {
    }

    @Override
    public void onAdCacheFailed() {
    }

    @Override
    public void onLpClosed() {
    }

    public static class BaiduSplashShowAd extends BaseSplashAdListener {
        public SplashAd splashAd;

        public BaiduSplashShowAd(SourceFourSplashAd owner) {
            super(owner);
            splashAd = owner.splashAd;
            owner.splashAd = null;
            owner.showAd = this;
        }

        @Override
        public void show(ViewGroup container) {
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                splashAd = null;
                return;
            }
            try {
                container.removeAllViews();
                splashAd.show(container);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            splashAd = null;
        }
    }
}
