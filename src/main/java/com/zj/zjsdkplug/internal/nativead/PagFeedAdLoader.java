package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * PAG 自渲染信息流：一次加载一条 PAGNativeAd；主图或视频只能通过 PAG 的 media view 展示
 */
public class PagFeedAdLoader extends NativeAdBase implements PAGNativeAdLoadListener {
    public static final String TAG = "--706";

    public List<ZJNativeAd> ads = new LinkedList<>();

    public PagFeedAdLoader(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String posId, AdSlot2 adSlot) {
        super(listener, posId, adSlot);
    }

    @Override
    public void loadAd() {
        if (listener == null) {
            return;
        }
        try {
            PAGNativeAd.loadAd(adConfig.codeId, new PAGNativeRequest(), this);
        } catch (Throwable e) {
            Logger.error(TAG, "PAGNativeAd.loadAd error", e);
            listener.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(this, code, message);
            AdReporter.report(adConfig, 4, code, message);
        }
    }

    @Override
    public void onAdLoaded(PAGNativeAd ad) {
        if (listener == null) {
            return;
        }
        if (ad != null) {
            try {
                ads.add(new PagNativeAd(this, ad));
            } catch (Throwable e) {
                Logger.error(TAG, "unknown error", e);
            }
        }
        if (isValid()) {
            listener.onSuccess(this);
        } else {
            listener.onError(this, 992008, "渠道返回为空");
        }
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return ads != null && !ads.isEmpty();
    }

    public static final class PagNativeAd extends NativeAdItemBase implements PAGNativeAdInteractionListener {
        public PAGNativeAd nativeAd;
        public PAGNativeAdData adData;

        public PagNativeAd(PagFeedAdLoader loader, PAGNativeAd nativeAd) {
            super(loader);
            this.nativeAd = nativeAd;
            this.adData = nativeAd.getNativeAdData();
        }

        @Override
        public int getMaterialType() {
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
            return StringUtils.nullToEmpty(adData == null ? null : adData.getDescription());
        }

        @NonNull
        @Override
        public String getIconUrl() {
            PAGImageItem icon = adData == null ? null : adData.getIcon();
            return StringUtils.nullToEmpty(icon == null ? null : icon.getImageUrl());
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return "";
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            return new ArrayList<>();
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return StringUtils.nullToEmpty(adData == null ? null : adData.getButtonText());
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
            return false;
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
            return null;
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener) {
            bindVideoView(videoContainer, videoListener, true);
        }

        /**
         * PAG 的 media view 展示主图或视频
         */
        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener, boolean mutedAtStart) {
            if (adData != null) {
                try {
                    this.videoListener = videoListener;
                    videoContainer.addView(adData.getMediaView(), new FrameLayout.LayoutParams(-1, -1));
                } catch (Throwable e) {
                    Logger.error(TAG, "getMediaView error", e);
                }
            }
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews) {
            registerViewForInteraction(activity, container, clickViews, creativeViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams layoutParams) {
            if (nativeAd != null) {
                try {
                    nativeAd.registerViewForInteraction(container, clickViews, creativeViews, null, this);
                } catch (Throwable e) {
                    reportError(993006, TAG + "_" + e.getClass().getSimpleName());
                }
            }
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onDestroy() {
            nativeAd = null;
            adData = null;
            super.onDestroy();
        }
    }
}
