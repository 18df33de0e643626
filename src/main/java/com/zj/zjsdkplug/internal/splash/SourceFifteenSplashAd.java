package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Beizi 开屏：SplashAd 按宽高加载，再展示到容器
 */
public class SourceFifteenSplashAd extends BaseSplashAd implements AdListener {
    public static final String TAG = "--115";

    public WeakReference<Activity> activityRef;
    public final int width;
    public final int height;
    public SplashAd splashAd;
    public boolean loaded;
    public BeiziSplashShower shower;

    public SourceFifteenSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot, int width, int height) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
        this.width = width;
        this.height = height;
    }

    @Override
    public ZJSplashAd getAd() {
        return shower = new BeiziSplashShower(this);
    }

    @Override
    public boolean isValid() {
        return splashAd != null && loaded;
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
            splashAd = new SplashAd(activity, null, adSlot.placementId, this, 5000);
            splashAd.loadAd(width, height);
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onAdLoaded() {
        if (loadCallback != null) {
            loaded = true;
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (loadCallback != null) {
            loadCallback.onError(this, 993001, String.valueOf(errorCode));
            AdReporter.report(adSlot, 4, errorCode, "");
            loadCallback = null;
        } else if (shower != null) {
            shower.reportShowError(errorCode, "");
            shower.onAdShowError(errorCode, "");
            shower = null;
        }
    }

    @Override
    public void onAdShown() {
        if (shower != null) {
            shower.onAdShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (shower != null) {
            shower.onAdClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (shower != null) {
            shower.onAdClose();
            shower = null;
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }

    public static class BeiziSplashShower extends BaseSplashAdListener {
        public SplashAd splashAd;

        public BeiziSplashShower(SourceFifteenSplashAd owner) {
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
                splashAd.show(container);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                splashAd = null;
            }
        }
    }
}
