package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * WindMill 开屏：WMSplashAd 只加载，再展示到容器
 */
public class SourceSixteenSplashAd extends BaseSplashAd implements WMSplashAdListener {
    public static final String TAG = "--116";

    public WeakReference<Activity> activityRef;
    public WMSplashAd splashAd;
    public WindMillSplashShower shower;

    public SourceSixteenSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return shower = new WindMillSplashShower(this);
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
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadCallback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            splashAd = new WMSplashAd(activity, new WMSplashAdRequest(adSlot.placementId, null, null), this);
            splashAd.loadAdOnly();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAdOnly error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
        loadCallback = null;
    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        if (shower != null) {
            shower.onAdShow();
        }
    }

    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        if (shower != null) {
            shower.onAdClick();
        }
    }

    @Override
    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
        if (shower != null) {
            shower.onAdClose();
            shower = null;
        }
    }

    public static class WindMillSplashShower extends BaseSplashAdListener {
        public WMSplashAd splashAd;

        public WindMillSplashShower(SourceSixteenSplashAd owner) {
            super(owner);
            splashAd = owner.splashAd;
            owner.splashAd = null;
            owner.activityRef = null;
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
                    splashAd.showAd(container);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                    splashAd = null;
                }
            } catch (Throwable e) {
                Logger.error(TAG, "showAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                splashAd = null;
            }
        }
    }
}
