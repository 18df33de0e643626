package com.zj.zjsdkplug.internal.express;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度 Banner 广告：AdView 创建即开始加载，onAdReady 后可展示
 */
public class BaiduBannerLoader extends BaseAdLoader implements AdViewListener {

    public static final String TAG = "--402";

    public WeakReference<Activity> activityRef;
    public final int width;
    public final List<ZJNativeExpressAd> ads = new ArrayList<>();
    public AdView adView;
    public BaiduBannerAdWrapper wrapper;

    public BaiduBannerLoader(WeakReference<Activity> activityRef, AdLoader.LoadCallback<List<ZJNativeExpressAd>> callback,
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
                    adView = new AdView(activity, slot.placementId);
                    adView.setListener(BaiduBannerLoader.this);
                } catch (Throwable e) {
                    Logger.error(TAG, "loadAd error", e);
                    callback.onError(BaiduBannerLoader.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                }
                activityRef = null;
            }
        });
    }

    @Override
    public void onAdReady(AdView view) {
        if (callback == null) {
            return;
        }
        ads.add(wrapper = new BaiduBannerAdWrapper(this));
        callback.onSuccess(this);
        callback = null;
    }

    @Override
    public void onAdFailed(String reason) {
        if (callback != null) {
            callback.onError(this, 12306, reason);
            AdReporter.report(slot, 4, 12306, reason);
            callback = null;
        } else if (wrapper != null) {
            wrapper.onError(993006, reason);
        }
    }

    @Override
    public void onAdShow(JSONObject info) {
        if (wrapper != null) wrapper.onAdShow();
    }

    @Override
    public void onAdClick(JSONObject info) {
        if (wrapper != null) wrapper.onAdClick();
    }

    @Override
    public void onAdClose(JSONObject info) {
        if (wrapper != null) wrapper.onAdClose();
    }

    public static final class BaiduBannerAdWrapper extends BaseAdWrapper {
        public AdView adView;

        public BaiduBannerAdWrapper(BaiduBannerLoader loader) {
            super(loader);
            this.adView = loader.adView;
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
            if (adView != null) {
                try {
                    adView.destroy();
                } catch (Throwable e) {
                    Logger.error(TAG, "destroy error", e);
                }
                adView = null;
            }
        }
    }
}
