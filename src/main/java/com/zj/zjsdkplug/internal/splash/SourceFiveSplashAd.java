package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;

import java.lang.ref.WeakReference;

/**
 * MBridge 开屏广告（MBSplashHandler）；没有 Activity 时用不带 Activity 的构造
 */
public class SourceFiveSplashAd extends BaseSplashAd implements MBSplashLoadListener {

    public static final String TAG = "--110";

    public WeakReference<Activity> activityRef;
    public MBSplashHandler handler;

    public SourceFiveSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadCallback<ZJSplashAd> callback, String posId, AdSlot2 adSlot) {
        super(callback, posId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new MBridgeSplashShowAd(this);
    }

    @Override
    public boolean isValid() {
        return handler != null && handler.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        try {
            Activity activity = activityRef == null ? null : activityRef.get();
            String placementId = adSlot.params.getString("placement_id");
            handler = activity != null ? new MBSplashHandler(activity, placementId, adSlot.unitId, true, 5)
                    : new MBSplashHandler(placementId, adSlot.unitId, true, 5);
            handler.setSplashLoadListener(this);
            handler.preLoad();
        } catch (Throwable e) {
            Logger.error(TAG, "preLoad error", e);
            loadCallback.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
        activityRef = null;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids, int reqType) {
        if (loadCallback != null) {
            loadCallback.onSuccess(this);
        }
        loadCallback = null;
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String msg, int reqType) {
        if (loadCallback != null) {
            loadCallback.onError(this, 12306, msg);
            AdReporter.report(adSlot, 4, 12306, msg);
        }
        loadCallback = null;
    }

    @Override
    public void isSupportZoomOut(MBridgeIds ids, boolean support) {
    }

    public static class MBridgeSplashShowAd extends BaseSplashAdListener implements MBSplashShowListener {
        public MBSplashHandler handler;

        public MBridgeSplashShowAd(SourceFiveSplashAd owner) {
            super(owner);
            handler = owner.handler;
            owner.handler = null;
        }

        @Override
        public void show(ViewGroup container) {
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                handler = null;
                return;
            }
            try {
                container.removeAllViews();
                handler.setSplashShowListener(this);
                handler.show(container);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                handler = null;
            }
        }

        @Override
        public void onShowSuccessed(MBridgeIds ids) {
            onAdShow();
        }

        @Override
        public void onShowFailed(MBridgeIds ids, String msg) {
            reportShowError(12306, msg);
            onAdShowError(993006, msg);
            handler = null;
        }

        @Override
        public void onAdClicked(MBridgeIds ids) {
            onAdClick();
        }

        @Override
        public void onDismiss(MBridgeIds ids, int type) {
            onAdClose();
            handler = null;
        }

        @Override
        public void onAdTick(MBridgeIds ids, long millisUntilFinished) {
        }

        @Override
        public void onZoomOutPlayStart(MBridgeIds ids) {
        }

        @Override
        public void onZoomOutPlayFinish(MBridgeIds ids) {
        }
    }
}
