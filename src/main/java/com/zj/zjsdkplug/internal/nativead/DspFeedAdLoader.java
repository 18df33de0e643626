package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.windmill.AppComplianceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * WindMill 自渲染信息流：WMNativeAd 加载，每条 WMNativeAdData 成为一个 ZJNativeAd
 */
public class DspFeedAdLoader extends NativeAdBase implements WMNativeAd.NativeAdLoadListener {
    public static final String TAG = "--705";

    public final List<ZJNativeAd> ads;
    public final int adCount;
    public WMNativeAd nativeAd;

    public DspFeedAdLoader(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String realPosId, AdSlot2 adSlot, int adCount) {
        super(listener, realPosId, adSlot);
        this.adCount = Math.min(5, Math.max(1, adCount));
        this.ads = new ArrayList<>();
    }

    @Override
    public void loadAd() {
        if (listener == null) {
            return;
        }
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            listener.onError(this, 992012, "Context为空");
            return;
        }
        try {
            nativeAd = new WMNativeAd(context, new WMNativeAdRequest(adConfig.placementId, null, adCount, null));
            nativeAd.loadAd(this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            listener.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onFeedAdLoad(String placementId) {
        if (listener == null) {
            return;
        }
        List<WMNativeAdData> list = nativeAd.getNativeADDataList();
        if (list != null) {
            for (WMNativeAdData data : list) {
                try {
                    ads.add(new WindMillNativeAd(this, data));
                } catch (Throwable e) {
                    Logger.error(TAG, "unknown error", e);
                }
            }
        }
        if (isValid()) {
            listener.onSuccess(this);
        } else {
            listener.onError(this, 992008, "渠道返回为空");
        }
    }

    @Override
    public void onError(WindMillError error, String placementId) {
        if (listener == null) {
            return;
        }
        listener.onError(this, error.getErrorCode(), error.getMessage());
        AdReporter.report(adConfig, 4, error.getErrorCode(), error.getMessage());
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return !ads.isEmpty();
    }

    public static final class WindMillNativeAd extends NativeAdItemBase implements WMNativeAdData.NativeAdInteractionListener {
        public WMNativeAdData adData;

        public WindMillNativeAd(DspFeedAdLoader loader, WMNativeAdData adData) {
            super(loader);
            this.adData = adData;
        }

        @Override
        public int getMaterialType() {
            if (adData != null) {
                // WindMill AdPatternType: 1 small image, 2 big image, 3 group image, 4 video
                switch (adData.getAdPatternType()) {
                    case 1:
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        return 1;
                }
            }
            return 0;
        }

        @NonNull
        @Override
        public String getTitle() {
            return StringUtils.nullToEmpty(adData == null ? null : adData.getTitle());
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils.nullToEmpty(adData == null ? null : adData.getDesc());
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return StringUtils.nullToEmpty(adData == null ? null : adData.getIconUrl());
        }

        @NonNull
        @Override
        public String getImageUrl() {
            List<String> images = getImageList();
            return images.isEmpty() ? "" : StringUtils.nullToEmpty(images.get(0));
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> images = adData == null ? null : adData.getImageUrlList();
            return images == null ? new ArrayList<String>() : new ArrayList<>(images);
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return StringUtils.nullToEmpty(adData == null ? null : adData.getCTAText());
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public boolean isAppAd() {
            return adData != null && adData.getInteractionType() == 1;
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            return "0次下载";
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            try {
                if (isAppAd() && adData.getAppInfo() != null) {
                    return new AppComplianceInfo(adData.getAppInfo());
                }
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
            return null;
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener) {

        }

        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener, boolean mutedAtStart) {

        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews) {
            registerViewForInteraction(activity, container, clickViews, creativeViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams layoutParams) {
            if (adData != null) {
                try {
                    adData.setInteractionListener(this);
                    adData.bindViewForInteraction(activity, container, clickViews, creativeViews, null);
                } catch (Throwable e) {
                    reportError(993006, TAG + "_" + e.getClass().getSimpleName());
                }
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
        public void onADError(AdInfo adInfo, WindMillError error) {
            reportError(error.getErrorCode(), error.getMessage());
        }

        @Override
        public void onDestroy() {
            if (adData != null) {
                try {
                    adData.destroy();
                } catch (Throwable ignore) {
                }
                adData = null;
            }
            super.onDestroy();
        }
    }
}
