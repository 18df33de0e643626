package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * WindMill Banner 广告
 */
public class WindMillBannerLoader extends BaseAdLoader implements WMBannerAdListener {

    public static final String TAG = "--404";

    public WeakReference<Activity> activityRef;
    public final int width;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();
    public WMBannerView bannerView;
    public WindMillBannerAdWrapper wrapper;

    public WindMillBannerLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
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
                    bannerView = new WMBannerView(activity);
                    bannerView.setAdListener(WindMillBannerLoader.this);
                    bannerView.loadAd(new WMBannerAdRequest(slot.placementId, null, null));
                } catch (Throwable e) {
                    Logger.error(TAG, "loadAd error", e);
                    callback.onError(WindMillBannerLoader.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                }
                activityRef = null;
            }
        });
    }

    @Override
    public void onAdLoadSuccess(String placementId) {
        if (callback == null) {
            return;
        }
        ads.add(wrapper = new WindMillBannerAdWrapper(this));
        callback.onSuccess(this);
        callback = null;
    }

    @Override
    public void onAdLoadError(WindMillError error, String placementId) {
        if (callback != null) {
            callback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(slot, 4, error.getErrorCode(), error.getMessage());
        }
        callback = null;
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        if (wrapper != null) wrapper.onAdShow();
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        if (wrapper != null) wrapper.onAdClick();
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        if (wrapper != null) wrapper.onAdClose();
    }

    public static final class WindMillBannerAdWrapper extends BaseAdWrapper {
        public WMBannerView bannerView;

        public WindMillBannerAdWrapper(WindMillBannerLoader loader) {
            super(loader);
            this.bannerView = loader.bannerView;
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (bannerView == null || !bannerView.isReady()) {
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
