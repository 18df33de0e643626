package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.octopus.group.NativeAd;
import com.octopus.group.NativeAdListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Octopus 信息流模版广告：NativeAd 按宽高加载，直接给出渲染好的视图
 */
public class OctopusNativeExpressLoader extends BaseAdLoader implements NativeAdListener {

    public static final String TAG = "--507";

    public WeakReference<Activity> activityRef;
    public final int width;
    public final int height;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();
    public NativeAd nativeAd;
    public OctopusExpressAdWrapper wrapper;

    public OctopusNativeExpressLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
                                      String posId, AdSlot2 adSlot, int width, int height, boolean autoPlay) {
        super(callback, posId, adSlot, autoPlay);
        this.activityRef = activityRef;
        this.width = width;
        this.height = height;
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
            nativeAd = new NativeAd(activity, slot.placementId, this, 5000, 1);
            nativeAd.loadAd(width > 0 ? width : ScreenUtils.getScreenWidth(activity), height > 0 ? height : 0);
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            callback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
        activityRef = null;
    }

    @Override
    public void onAdLoaded(View view) {
        if (callback == null) {
            return;
        }
        if (view != null) {
            ads.add(wrapper = new OctopusExpressAdWrapper(this, view));
            callback.onSuccess(this);
        } else {
            callback.onError(this, 992008, "渠道返回为空");
        }
        callback = null;
    }

    @Override
    public void onAdFailed(int errorCode) {
        if (callback != null) {
            callback.onError(this, 993001, String.valueOf(errorCode));
            AdReporter.report(slot, 4, errorCode, "");
            callback = null;
        } else if (wrapper != null) {
            wrapper.onError(errorCode, "");
        }
    }

    @Override
    public void onAdShown() {
        if (wrapper != null) wrapper.onAdShow();
    }

    @Override
    public void onAdClosed(View view) {
        if (wrapper != null) wrapper.onAdClose();
    }

    @Override
    public void onAdClick() {
        if (wrapper != null) wrapper.onAdClick();
    }

    public static final class OctopusExpressAdWrapper extends BaseAdWrapper {
        public View adView;
        public NativeAd nativeAd;

        public OctopusExpressAdWrapper(OctopusNativeExpressLoader loader, View adView) {
            super(loader);
            this.adView = adView;
            this.nativeAd = loader.nativeAd;
        }

        @Override
        public void render(@NonNull Activity activity) {
            if (adView == null) {
                onError(993003, "广告过期，请重新请求");
            } else {
                onViewRendered(adView);
            }
        }

        @Override
        public void destroy() {
            super.destroy();
            adView = null;
            if (nativeAd != null) {
                try {
                    nativeAd.destroy();
                } catch (Throwable e) {
                    Logger.error(TAG, "destroy error", e);
                }
                nativeAd = null;
            }
        }
    }
}
