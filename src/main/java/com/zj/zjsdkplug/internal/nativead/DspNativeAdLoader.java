/*
 * Loads native ads from the Dsp channel and wraps each returned ad as a ZJNativeAd for the caller.
 * loadAd builds a request from the slot config and hands this loader to the Dsp load manager as
 * its listener. The manager's onNativeAdLoad or onLoadError then reports success or failure to the
 * stored callback. After a successful load the caller reads the wrapped ads with getAd, takes the
 * highest ecpm from getPrice, and pushes the bidding outcome back to every wrapped ad through
 * sendBidResult. Each wrapped ad forwards the channel's show, click, error and download-dialog
 * events to the shared base item.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeAdRequest;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.admapping.AdPlatformMapper;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.loader.AdLoader2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request3.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the request the caller holds and as the Dsp load listener, so load callbacks arrive
 * on the same instance that keeps the results.
 */
public class DspNativeAdLoader extends NativeAdBase implements AdLoader2<List<ZJNativeAd>>, DspLoadManager.NativeAdListener {
    public static final String TAG = "--704";

    /**
     * Wrapped ads collected from load callbacks; this class appends to it and does not clear it,
     * and its emptiness decides isValid.
     */
    public final List<ZJNativeAd> ads;
    /**
     * Requested ad count clamped to the range 1 to 3 in the constructor: 0 becomes 1, 2 stays 2, 5
     * becomes 3.
     */
    public final int adCount;

    public DspNativeAdLoader(AdLoader.LoadCallback<List<ZJNativeAd>> listener, String realPosId, AdSlot2 adSlot, int adCount) {
        super(listener, realPosId, adSlot);
        this.adCount = Math.min(3, Math.max(1, adCount));
        this.ads = new ArrayList<>();
    }

    /**
     * With no callback there is nobody to notify, so nothing is requested. A null load manager
     * means the channel is not ready and is reported at once. Any exception while building or
     * sending the request is logged and reported as the tag plus the exception class name, e.g.
     * "--704_NullPointerException".
     */
    @Override
    public void loadAd() {
        if (super.listener == null) {
            return;
        }
        DspLoadManager loadManager = Dsp.getLoadManager();
        if (loadManager == null) {
            super.listener.onError(this, 992006, "渠道初始化未完成");
            return;
        }
        try {
            DspNativeAdRequest request = new DspNativeAdRequest(super.adConfig.realPosId);
            // 依次取 app_id、pm_app_id，都为空时取渠道配置中的 appId
            String appId = super.adConfig.params.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = super.adConfig.params.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                // Last fallback is the appId from the platform config record keyed 10; if that is
                // empty too, the request goes out without an app id.
                appId = ConfigManager.InstanceHolder.get().getConfigRecord().getPlatformConfig(10).appId;
            }
            if (StringUtils.isNotEmpty(appId)) {
                request.setAppId(appId);
            }
            // Only a download_confirm value of exactly 1 turns the confirmation on; a missing key
            // defaults to 0 and leaves it off.
            request.isDownloadConfirm(super.adConfig.params.getInt("download_confirm", 0) == 1);
            request.setAdNum(this.adCount);
            loadManager.loadNativeAd(request, this);
        } catch (Throwable e) {
            Logger.error(TAG, "loadNativeAd error", e);
            super.listener.onError(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    /**
     * Each returned ad is wrapped, and a wrap that throws is logged and skipped, so three ads with
     * one failure leave two. Success is reported only if at least one ad is held afterwards;
     * otherwise an empty-result error goes to the callback.
     */
    @Override
    public void onNativeAdLoad(@NonNull List<DspNativeAd> apis) {
        if (super.listener == null) {
            return;
        }
        if (apis.size() > 0) {
            for (DspNativeAd item : apis) {
                try {
                    this.ads.add(new DspAd(this, item));
                } catch (Throwable e) {
                    Logger.error(TAG, "unknown error", e);
                }
            }
        }
        if (isValid()) {
            super.listener.onSuccess(this);
        } else {
            super.listener.onError(this, 992008, "渠道返回为空");
        }
    }

    /**
     * On a win every wrapped ad gets secondPrice; on a loss each gets price plus the winner's bid
     * type from AdPlatformMapper. With no ads nothing is sent, and an exception from one ad is
     * logged and stops the notices to the ads after it.
     */
    @Override
    public void sendBidResult(boolean win, int price, int secondPrice, int lossReason, int platformIdOfWin) {
        if (this.ads == null || this.ads.isEmpty()) {
            return;
        }
        try {
            if (win) {
                for (ZJNativeAd ad : this.ads) {
                    if (ad instanceof DspAd) {
                        DspAd.notifyBidSuccessOf(((DspAd) ad), secondPrice);
                    }
                }
            } else {
                final int winBidType = AdPlatformMapper.getBidType(platformIdOfWin);
                for (ZJNativeAd ad : this.ads) {
                    if (ad instanceof DspAd) {
                        DspAd.notifyBidFailOf(((DspAd) ad), price, winBidType);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "setBidEcpm error", e);
        }
    }

    /**
     * Highest ecpm among the wrapped ads, or 0 with none; ecpms 120, 300 and 80 give 300, and
     * negative values never beat the starting 0.
     */
    @Override
    public int getPrice() {
        int maxEcpm = 0;
        if (isValid()) {
            for (ZJNativeAd ad : this.ads) {
                int ecpm = ad instanceof DspAd ? DspAd.ecpmOf(((DspAd) ad)) : 0;
                if (ecpm > maxEcpm) {
                    maxEcpm = ecpm;
                }
            }
        }
        return maxEcpm;
    }

    @Override
    public boolean isValid() {
        return this.ads != null && !this.ads.isEmpty();
    }

    /**
     * The error goes to the callback first and is then reported through AdReporter; with no
     * callback neither happens.
     */
    @Override
    public void onLoadError(int errCode, String errMsg) {
        if (super.listener == null) {
            return;
        }
        super.listener.onError(this, errCode, errMsg);
        AdReporter.report(super.adConfig, 4, errCode, errMsg);
    }

    @Override
    public List<ZJNativeAd> getAd() {
        return this.ads;
    }

    /**
     * Adapts one DspNativeAd to the ZJNativeAd item API; once onDestroy drops the channel ad, its
     * getters return empty or zero defaults.
     */
    public static final class DspAd extends NativeAdItemBase implements DspNativeAd.InteractionListener {
        public DspNativeAd dspAd;

        public DspAd(DspNativeAdLoader adLoader, DspNativeAd apiAd) {
            super(adLoader);
            this.dspAd = apiAd;
            // Hands this ad's own ecpm to the base item as soon as it is wrapped, before any bid
            // result is known.
            notifyBidResult(getEcpm());
        }

        /**
         * Static helper the enclosing loader uses to read an ad's ecpm; the two notify helpers
         * below forward to the instance methods in the same way.
         */
        public static int ecpmOf(DspAd ad) {
            return ad.getEcpm();
        }

        public static void notifyBidSuccessOf(DspAd ad, int winEcpm) {
            ad.notifyBidSuccess(winEcpm);
        }

        public static void notifyBidFailOf(DspAd ad, int winPrice, int winBidType) {
            ad.notifyBidFail(winPrice, winBidType);
        }

        /**
         * 通知渠道竞价失败
         *
         * @param winType 竞胜方的竞价类型
         */
        public final void notifyBidFail(int winPrice, int winType) {
            if (this.dspAd != null) {
                this.dspAd.biddingFail(winPrice, winType);
            }
        }

        /**
         * 通知渠道竞价成功
         */
        public final void notifyBidSuccess(int secondEcpm) {
            if (this.dspAd != null) {
                this.dspAd.biddingSuccess(secondEcpm);
            }
        }

        public final int getEcpm() {
            return (this.dspAd == null) ? 0 : this.dspAd.getEcpm();
        }

        @Override
        public int getMaterialType() {
            return 2;
        }

        @NonNull
        @Override
        public String getTitle() {
            return (this.dspAd == null) ? "" : this.dspAd.getTitle();
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener) {

        }

        @Override
        public void bindVideoView(@NonNull ViewGroup videoContainer, @NonNull ZJNativeAdVideoListener videoListener, boolean autoPlay) {

        }

        @NonNull
        @Override
        public String getDesc() {
            return (this.dspAd == null) ? "" : this.dspAd.getDesc();
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return (this.dspAd == null) ? "" : this.dspAd.getLogo();
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return (this.dspAd == null) ? "" : (this.dspAd.getImage());
        }

        /**
         * Always one element: the channel's image URL, or an empty string after the ad is
         * destroyed.
         */
        @NonNull
        @Override
        public List<String> getImageList() {
            ArrayList<String> list = new ArrayList<>(1);
            if (this.dspAd != null) {
                list.add(this.dspAd.getImage());
            } else {
                list.add("");
            }
            return list;
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return "";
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
            return this.dspAd != null && this.dspAd.isAppAd();
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            return "0";
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public void onNativeAdShow() {
            super.onAdShow();
        }

        @Override
        public void onNativeAdClick() {
            super.onAdClick();
        }

        @Override
        public void onNativeAdError(int errCode, String errMsg) {
            super.reportError(errCode, errMsg);
        }

        /**
         * Download dialog events are forwarded only when the base item has an interaction listener
         * set.
         */
        @Override
        public void onDownloadConfirmDialogShow() {
            if (super.interactionListener != null) {
                super.interactionListener.onDownloadTipsDialogShow();
            }
        }

        @Override
        public void onDownloadConfirmDialogDismiss() {
            if (super.interactionListener != null) {
                super.interactionListener.onDownloadTipsDialogDismiss();
            }
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainerView, @Nullable List<View> clickableViews, @Nullable List<View> creativeClickableViews) {
            this.registerViewForInteraction(activity, adContainerView, clickableViews, creativeClickableViews, null);
        }

        /**
         * Registers this item as the channel's interaction listener before binding, so show, click
         * and error callbacks reach the base item. Clickable views come first, then creative
         * clickable views; null lists are skipped.
         */
        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainerView, @Nullable List<View> clickableViews, @Nullable List<View> creativeClickableViews, @Nullable FrameLayout.LayoutParams creativeAdLayoutParams) {
            if (this.dspAd != null) {
                this.dspAd.setInteractionListener(this);
                ArrayList<View> registerViews = new ArrayList<>();
                if (clickableViews != null) {
                    registerViews.addAll(clickableViews);
                }
                if (creativeClickableViews != null) {
                    registerViews.addAll(creativeClickableViews);
                }
                this.dspAd.bindAdView(adContainerView, registerViews);
            }
        }

        /**
         * After the base cleanup the channel ad reference is dropped, so getters fall back to
         * defaults and bid notices do nothing.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            this.dspAd = null;
        }

    }

}
