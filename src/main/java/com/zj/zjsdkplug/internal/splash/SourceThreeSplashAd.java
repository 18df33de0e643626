package com.zj.zjsdkplug.internal.splash;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

/**
 * 穿山甲开屏广告（CSJSplashAd）
 */
public class SourceThreeSplashAd extends BaseSplashAd implements TTAdNative.CSJSplashAdListener {

    public static final String TAG = "--106";

    public final int width;
    public final int height;
    public CSJSplashAd splashAd;

    public SourceThreeSplashAd(AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot, int width, int height) {
        super(callback, posId, adSlot);
        this.width = width;
        this.height = height;
    }

    @Override
    public ZJSplashAd getAd() {
        return new CsjSplashShowAd(this);
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
            if (adNative == null) {
                loadCallback.onError(this, 992006, "渠道初始化未完成");
                return;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(adSlot.codeId)
                    .setImageAcceptedSize(width > 0 ? width : dm.widthPixels, height > 0 ? height : dm.heightPixels)
                    .build();
            adNative.loadSplashAd(slot, this, 3500);
        } catch (Throwable e) {
            Logger.error(TAG, "loadSplashAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        onLoadError(error);
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        if (loadCallback != null) {
            if (ad != null) {
                splashAd = ad;
                loadCallback.onSuccess(this);
            } else {
                loadCallback.onError(this, 992008, "渠道返回为空");
            }
        }
        loadCallback = null;
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        onLoadError(error);
    }

    public final void onLoadError(CSJAdError error) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getCode(), error.getMsg());
            AdReporter.report(adSlot, 4, error.getCode(), error.getMsg());
        }
        loadCallback = null;
    }

    public static class CsjSplashShowAd extends BaseSplashAdListener implements CSJSplashAd.SplashAdListener {
        public CSJSplashAd splashAd;

        public CsjSplashShowAd(SourceThreeSplashAd owner) {
            super(owner);
            splashAd = owner.splashAd;
            owner.splashAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                clear();
                return;
            }
            try {
                container.removeAllViews();
                splashAd.setSplashAdListener(this);
                splashAd.showSplashView(container);
            } catch (Throwable e) {
                Logger.error(TAG, "showSplashView error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            splashAd = null;
        }

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            onAdShow();
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            onAdClick();
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            onAdClose();
            clear();
        }
    }
}
