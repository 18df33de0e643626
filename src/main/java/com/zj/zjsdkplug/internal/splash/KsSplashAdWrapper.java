/*
 * Loads a Kuaishou splash-screen ad and shows its view inside a caller-supplied container. loadAd
 * checks that the SDK is initialized and the position id is numeric, then requests the ad,
 * optionally with shaking disabled. The result arrives through onSplashScreenAdLoad or onError and
 * is passed to loadCallback once. The wrapper reports ECPM and bidding outcomes for the loaded ad.
 * getAd moves the ad into a KsSplashAdPresenter, which inserts the ad view and maps interaction
 * callbacks onto splash events.
 */
package com.zj.zjsdkplug.internal.splash;

import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

public class KsSplashAdWrapper extends BaseSplashAd implements AdLoader2<ZJSplashAd>, KsLoadManager.SplashScreenAdListener {
    public static final String TAG = "--103";

    public KsSplashScreenAd splashAd;

    public KsSplashAdWrapper(AdLoader.LoadCallback<ZJSplashAd> callback, String adPosId, AdSlot2 adSlot) {
        super(callback, adPosId, adSlot);
    }

    @Override
    public ZJSplashAd getAd() {
        return new KsSplashAdPresenter(this);
    }

    @Override
    public int getPrice() {
        try {
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable ex) {
            Logger.error(TAG, "hECPM error", ex);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isBiddingWin, int price, int secondPrice, int lossReason, int adnId) {
        if (isBiddingWin) {
            try {
                // A win reports the ad's own price and the second price. If that call throws, the
                // single-argument form is tried by reflection with price alone, and any failure
                // there is ignored.
                splashAd.setBidEcpm(price, secondPrice);
            } catch (Throwable ex) {
                try {
                    // older SDK versions only offer setBidEcpm(int)
                    splashAd.getClass().getDeclaredMethod("setBidEcpm", int.class).invoke(splashAd, price);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                if (splashAd != null) {
                    // A loss is reported as an exposure failure whose code and reason
                    // AdPlatformMapper derives from the loss reason, the winning network id and
                    // the price.
                    Pair<Integer, AdExposureFailedReason> pair = AdPlatformMapper.buildKsExposureFailed(lossReason, adnId, price);
                    splashAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable ex) {
                Logger.warn(TAG, "setBidEcpm error", ex);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Requires both a stored ad and the SDK's own enabled check.
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager == null) {
            loadCallback.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        long adPosId ;
        try {
            // The slot's position id must parse as a long. For example, "12345" becomes 12345L,
            // while "abc" fails the load with 992007.
            adPosId = Long.parseLong(adSlot.posId);
        } catch (NumberFormatException ex) {
            loadCallback.onError(this, 992007, "渠道配置错误");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(adPosId);
            // Either flag set to 1 disables the shake status. The Class.forName probe makes a
            // missing SplashAdExtraData class land in the catch, so the request goes ahead without
            // extra data.
            if (adSlot.params.getInt("shake_status") == 1 || adSlot.params.getInt("shakable") == 1) {
                try {
                    Class.forName("com.kwad.sdk.api.model.SplashAdExtraData");
                    SplashAdExtraData extraData = new SplashAdExtraData();
                    extraData.setDisableShakeStatus(true);
                    builder.setSplashExtraData(extraData);
                } catch (Throwable ex){
                    Logger.error(TAG, "set shakeable error", ex);
                }
            }
            manager.loadSplashScreenAd(builder.build(), this);
        } catch (Throwable ex) {
            Logger.error(TAG, "loadSplashScreenAd error", ex);
            loadCallback.onError(this, 992002, "--103_" + ex.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (loadCallback != null) {
            loadCallback.onError(this, errorCode, message);
            AdReporter.report(adSlot, 4, errorCode, message);
        }
        // The callback is cleared after the first result, so later SDK callbacks are ignored.
        loadCallback = null;
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        if (loadCallback != null) {
            if (ksSplashScreenAd != null) {
                splashAd = ksSplashScreenAd;
                loadCallback.onSuccess(this);
            } else {
                // A null ad from the SDK is treated as a load failure with 992008.
                loadCallback.onError(this, 992008, "渠道返回为空");
            }
        }
        loadCallback = null;
    }


    public static class KsSplashAdPresenter extends BaseSplashAdListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        public KsSplashScreenAd splashAd;

        public KsSplashAdPresenter(KsSplashAdWrapper wrapper) {
            super(wrapper);
            // Moves the ad out of the wrapper, so the wrapper no longer reports itself as valid.
            splashAd = wrapper.splashAd;
            wrapper.splashAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            try {
                // The container is emptied so the ad view is its only child. The view is built
                // with the host context, not the container's, and fills the container.
                container.removeAllViews();
                View adView = splashAd.getView(AppContext.instance.getHost().getContext(), this);
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Throwable ex) {
                Logger.error(TAG, "showFullScreenVideoAd error", ex);
                onAdShowError(993002, "--103_" + ex.getClass().getSimpleName());
                release();
            }
        }

        public final void release() {
            // Only the reference is dropped. The SDK ad itself is not destroyed.
            splashAd = null;
        }

        @SuppressWarnings("all")
        @Override
        public void onAdShowError(int errorCode, String errorMsg) {
            // This override also runs for the error paths in show, so those failures are reported
            // too before the caller hears of them.
            reportShowError(errorCode, errorMsg);
            super.onAdShowError(errorCode, errorMsg);
            release();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        /**
         * Download tips dialog events are not forwarded.
         */
        @SuppressWarnings("all")
        @Override
        public void onDownloadTipsDialogShow() {

        }

        @SuppressWarnings("all")
        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @SuppressWarnings("all")
        @Override
        public void onDownloadTipsDialogCancel() {

        }

        @Override
        public void onAdShowStart() {
            onAdShow();
        }

        @Override
        public void onAdShowEnd() {
            // Both the normal end and a skip are treated as a close, and each releases the ad.
            onAdClose();
            release();
        }

        @Override
        public void onSkippedAd() {
            onAdClose();
            release();
        }
    }
}
