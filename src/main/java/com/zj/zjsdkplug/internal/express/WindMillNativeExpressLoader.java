package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.velrilio.sdk.WMConstants;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WindMill 信息流模版广告：WMNativeAd 加载后取模版广告渲染
 */
public class WindMillNativeExpressLoader extends BaseAdLoader implements WMNativeAd.NativeAdLoadListener {

    public static final String TAG = "--506";

    public WeakReference<Activity> activityRef;
    public final int adCount;
    public final int expressWidth;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();
    public WMNativeAd nativeAd;

    public WindMillNativeExpressLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
                                       String posId, AdSlot2 adSlot, int adCount, int expressWidth, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
        this.activityRef = activityRef;
        this.adCount = Math.min(3, Math.max(1, adCount));
        this.expressWidth = expressWidth;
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
        try {
            Map<String, Object> options = new HashMap<>();
            if (expressWidth > 0) {
                options.put(WMConstants.AD_WIDTH, expressWidth);
            }
            nativeAd = new WMNativeAd(activity, new WMNativeAdRequest(slot.placementId, null, adCount, options));
            nativeAd.loadAd(this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
        activityRef = null;
    }

    @Override
    public void onError(WindMillError error, String placementId) {
        if (callback != null) {
            callback.onError(this, error.getErrorCode(), error.getMessage());
            AdReporter.report(slot, 4, error.getErrorCode(), error.getMessage());
        }
        callback = null;
    }

    @Override
    public void onFeedAdLoad(String placementId) {
        if (callback == null) {
            return;
        }
        try {
            for (WMNativeAdData adData : nativeAd.getNativeADDataList()) {
                if (adData.isExpressAd()) {
                    ads.add(new WindMillExpressAdWrapper(this, adData));
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "unknown error", e);
        }
        if (ads.isEmpty()) {
            callback.onError(this, 992008, "渠道返回为空");
        } else {
            callback.onSuccess(this);
        }
        callback = null;
    }

    public static final class WindMillExpressAdWrapper extends BaseAdWrapper implements WMNativeAdData.NativeAdInteractionListener, WMNativeAdData.DislikeInteractionCallback {
        public WMNativeAdData adData;

        public WindMillExpressAdWrapper(WindMillNativeExpressLoader loader, WMNativeAdData adData) {
            super(loader);
            this.adData = adData;
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (adData == null) {
                onError(993003, "广告过期，请重新请求");
            } else if (renderedView != null) {
                onViewRendered(renderedView);
            } else {
                adData.setInteractionListener(this);
                adData.setDislikeInteractionCallback(activity, this);
                adData.render();
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            if (adData != null) {
                try {
                    adData.destroy();
                } catch (Throwable e) {
                    Logger.error(TAG, "destroy error", e);
                }
                adData = null;
            }
        }

        @Override
        public void onADExposed(AdInfo adInfo) {
            onAdShow();
        }

        @Override
        public void onADClicked(AdInfo adInfo) {
            onAdClick();
        }

        @Override
        public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
            onViewRendered(view);
        }

        @Override
        public void onADError(AdInfo adInfo, WindMillError error) {
            onError(error.getErrorCode(), error.getMessage());
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            onAdClose();
        }

        @Override
        public void onCancel() {
        }
    }
}
