package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优量汇 Banner 广告
 */
public class GdtBannerLoader extends BaseAdLoader implements AdLoader2<List<ZJNativeExpressAd>>, UnifiedBannerADListener {

    public static final String TAG = "--401";

    public WeakReference<Activity> activityRef;
    public final int width;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();
    public UnifiedBannerView bannerView;
    public GdtBannerAdWrapper wrapper;

    public GdtBannerLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
                           String posId, AdSlot2 adSlot, int width, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
        this.activityRef = activityRef;
        this.width = width;
    }

    @Override
    public List<ZJNativeExpressAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return !ads.isEmpty();
    }

    @Override
    public int getPrice() {
        try {
            if (bannerView != null) {
                return bannerView.getECPM();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int adnId) {
        try {
            if (bannerView != null) {
                HashMap<String, Object> info = GdtNativeExpressLoader.bidInfo(win, price, secondPrice, lossReason, adnId);
                if (win) {
                    bannerView.sendWinNotification(info);
                } else {
                    bannerView.sendLossNotification(info);
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "sendWinNotification error", e);
        }
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        final Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing()) {
            callback.onError(this, 992012, "Activity为空或Finished");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                try {
                    bannerView = new UnifiedBannerView(activity, slot.posId, GdtBannerLoader.this);
                    bannerView.loadAD();
                } catch (Throwable e) {
                    Logger.error(TAG, "loadAD error", e);
                    callback.onError(GdtBannerLoader.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                }
                activityRef = null;
            }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        if (callback != null) {
            callback.onError(this, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(slot, 4, adError.getErrorCode(), adError.getErrorMsg());
            callback = null;
        } else if (wrapper != null) {
            wrapper.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADReceive() {
        if (callback == null) {
            return;
        }
        ads.add(wrapper = new GdtBannerAdWrapper(this));
        callback.onSuccess(this);
        callback = null;
    }

    @Override
    public void onADExposure() {
        if (wrapper != null) wrapper.onAdShow();
    }

    @Override
    public void onADClosed() {
        if (wrapper != null) wrapper.onAdClose();
    }

    @Override
    public void onADClicked() {
        if (wrapper != null) wrapper.onAdClick();
    }

    public static final class GdtBannerAdWrapper extends BaseAdWrapper {
        public UnifiedBannerView bannerView;

        public GdtBannerAdWrapper(GdtBannerLoader loader) {
            super(loader);
            this.bannerView = loader.bannerView;
            setEcpm(loader.getPrice());
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (bannerView == null) {
                onError(993003, "广告过期，请重新请求");
            } else {
                onViewRendered(bannerView);
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            if (bannerView != null) {
                try {
                    bannerView.destroy();
                } catch (Throwable e) {
                    Logger.error(TAG, "destroy error", e);
                }
                bannerView = null;
            }
        }
    }
}
